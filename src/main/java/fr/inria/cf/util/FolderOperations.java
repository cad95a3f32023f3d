package fr.inria.cf.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FolderOperations {

	/**
	 * Returns the names (not paths) of the files in a folder, sorted; an unreadable folder gives
	 * an empty list.
	 */
	public static ArrayList<String> getListOfDataStreamFile(String folderPath) {
		ArrayList<String> fileList = new ArrayList<String>();
		File[] files = new File(folderPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile())
					fileList.add(file.getName());
			}
		}
		Collections.sort(fileList);
		return fileList;
	}
}
