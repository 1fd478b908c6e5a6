/*
 * Adapts a list of PACKAGE objects into rows. Each row is an inflated
 * DecoratePackageProductGroupView that fills itself from its package, the adapter's isClick flag
 * and the shared ShowDetailMap.
 */
package com.braneza.gaibianjia.showroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.showroom.view.DecoratePackageProductGroupView;

import java.util.ArrayList;
import java.util.HashMap;

public class DecoratePackageAdapter extends BeeBaseAdapter{
    /**
     * Forwarded unchanged to every group view on each bind.
     */
    public boolean isClick = true;
    /**
     * One map instance is handed to every row's bindData, so entries the group views keep in it
     * outlive view reuse and last as long as the adapter does.
     */
    public HashMap<String ,Boolean> ShowDetailMap = new HashMap<String ,Boolean>();
    public DecoratePackageAdapter(Context context, ArrayList data) {
        super(context, data);
     }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        // No holder is built, because the group view binds its own children and bindData ignores
        // holderBase.
        return null;
    }

    public int getViewTypeCount(){
        return 1;
    }

    public int getItemViewType(int position){
        return 1;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holderBase) {
        DecoratePackageProductGroupView groupView = (DecoratePackageProductGroupView)cellView;
        PACKAGE pack = (PACKAGE)dataList.get(position);
        groupView.bindData(pack,isClick,ShowDetailMap);
        return groupView;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.decorate_package_product_group, null);
    }

}
