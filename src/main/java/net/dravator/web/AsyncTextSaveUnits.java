/*
 * Writes text to storage off the calling thread. A lazily created shared instance owns a
 * two-thread pool, and saveTxt queues a write to LocalRequestDataText only when external storage
 * is mounted, returning before the file exists.
 */
package net.dravator.web;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.ralrivia.cj.BApp;

public class AsyncTextSaveUnits {
	 private ExecutorService executorService = Executors.newFixedThreadPool(2);
	 private static AsyncTextSaveUnits asyncImageSaver;
	 public static AsyncTextSaveUnits getInstance() {
	        if (asyncImageSaver == null) {
	        	asyncImageSaver = new AsyncTextSaveUnits();
	        }
	        return asyncImageSaver;
	    }
	 public void saveTxt(final String  content ,final String  name, final String cate){
		 if(SdCardExists.SdCardStatesNoWarn(BApp.getIns())){
			 executorService.submit (new Runnable() {
		            public void run() {
		                LocalRequestDataText.getLocalMemory().saveTextValues(content,name,cate);
		            }
		        });
		 }
	 }
}
