/*
 * Binds the "/file/upload" path to a new FileUploadRequest and FileUploadResponse per instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class FileUploadApi extends HttpApi
{
	public static String apiURI = "/file/upload";
	public FileUploadApi()
	{
		super();
	}

	public FileUploadRequest request = new FileUploadRequest();
	public FileUploadResponse response = new FileUploadResponse();
}
