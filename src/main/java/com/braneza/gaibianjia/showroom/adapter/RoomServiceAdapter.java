/*
 * Lists DECORATION_SERVICE rows and inserts section titles based on the selection state held in a
 * DecorationModel. The first row gets a heading that says whether anything is selected. A later
 * row shows the "未选服务" heading when the row before it is selected and it is not.
 */
package com.braneza.gaibianjia.showroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.showroom.model.DecorationModel;
import com.braneza.gaibianjia.showroom.view.ShowRoomServiceItem;

import java.util.List;

public  class RoomServiceAdapter extends BeeBaseAdapter{
    /**
     * Must be set through setModel before the list binds, because bindData and isOneSelected read
     * it without a null check.
     */
    private DecorationModel mDecorationOrderModel;
    public RoomServiceAdapter(Context context,List data){
        super(context,data);
    }
    public void setModel(DecorationModel model){
        mDecorationOrderModel = model;
    }
    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holderBase) {
        DECORATION_SERVICE service = (DECORATION_SERVICE)dataList.get(position);
        ShowRoomServiceItem itemView = (ShowRoomServiceItem)cellView;
        itemView.bindData(service,mDecorationOrderModel);

        if (position == 0){
            if (isOneSelected()){
                itemView.setShowTitle(true,"已选服务");
            }else{
                itemView.setShowTitle(true,"请选择需要的服务");
            }

        }else{
            // Comparing with the previous row finds each change from selected to unselected. For
            // selected, selected, unselected, only the third row shows a title, and rows without
            // such a change hide it.
            DECORATION_SERVICE previousService = (DECORATION_SERVICE)dataList.get(position-1);
            boolean preSelected = mDecorationOrderModel.isServiceSelected(previousService);
            boolean currSelected = mDecorationOrderModel.isServiceSelected(service);
            if (preSelected && !currSelected){
                itemView.setShowTitle(true,"未选服务");
            }else{
                itemView.setShowTitle(false,"");
            }
        }

        return  null;
    }

    @Override
    public View createCellView() {
        return  mInflater.inflate(R.layout.showroom_serviceitem, null);
    }

    public boolean isOneSelected(){
        // True if a service id is set or if any group or package item is selected.
        return (mDecorationOrderModel.mServiceId.length()>0 || mDecorationOrderModel.mSelectedGroups.size()>0 || mDecorationOrderModel.mSelectedPackageItems.size() > 0);
    }
}
