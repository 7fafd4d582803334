package net.ralrivia.cj.path;

public class Globals {
	
	
	public static String IMAGE_DIR = "/sdcard/ralrivia/image";
	
}
