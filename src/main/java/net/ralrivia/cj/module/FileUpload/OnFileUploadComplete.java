package net.ralrivia.cj.module.FileUpload;

public interface OnFileUploadComplete {
	public void onFileUploadComplete(boolean isSuccessed,String json);
}
