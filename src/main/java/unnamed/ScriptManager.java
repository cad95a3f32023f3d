package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *		Script manager module.  Maintains a list of available scripts and has simple save and load functions
 *		Index file format: one "filename,folder" line per script
 */

public class ScriptManager
{
  private static ScriptManager instance;
  
	private List<ScriptInfo> scripts;
  private ScriptInfo openScript;
  private List<String[]> unreadable = new ArrayList<String[]>();
  
  public ScriptManager() 
  {
    String scripts_dir = ConfigurationManager.getInstance().get("scripts_dir");
    String scripts_fn = ConfigurationManager.getInstance().get("scripts_fn");
    
    String fs = Util.getFileSeparator();
    scripts = new ArrayList<ScriptInfo>();
    // A null result (no readable index) gives an empty script list. Each row needs at least two
    // columns: file name, then folder.
    String[][] data = CSVParser.parseCSVFile(scripts_fn);
    int dl;
    if (data==null) dl = 0;
    else dl = data.length;
    
    for (int i=0; i < dl; i++)
    {
      String fname = data[i][0];
      String folderName = data[i][1];
      
      // Rows with an empty file name are skipped.
      if (fname.equals("") || fname.equals("")) continue;
      String fn = scripts_dir + fs + fname;
      
      try{
        String code = Util.readFile(fn);
        ScriptInfo si = new ScriptInfo(code,folderName);
        si.setFileName(fname);
        scripts.add(si);
      }
      catch(IOException ioe) {/* unreadable scripts are kept in the index only */ unreadable.add(new String[]{fname, folderName});}
    }
  }
  
  public static ScriptManager getInstance() 
  {
    if (instance == null) instance = new ScriptManager();
    return instance;
  }
  
  /**
   * Rewrites the whole index from the in-memory list, in list order, followed by entries whose files could not be read.
   */
  public void updateScriptIndex()
  {
    StringBuilder sb = new StringBuilder();
    String scripts_fn = ConfigurationManager.getInstance().get("scripts_fn");
    
    for (int i=0; i < scripts.size(); i++)
      sb.append(scripts.get(i).getFileName()+","+scripts.get(i).getFolder()+"\n");
    for (String[] u : unreadable)
      sb.append(u[0]+","+u[1]+"\n");
    
    Util.saveFile(scripts_fn,sb.toString());
    
  }
  
  public void setOpenScript(ScriptInfo si) {this.openScript=si;}
  public ScriptInfo getOpenScript() {return this.openScript;}
	
	public ScriptInfo[] getAllScripts() 
  {
		ScriptInfo[] ret = new ScriptInfo[scripts.size()];
		for (int i = 0; i < scripts.size(); i++) 
      ret[i] = scripts.get(i);
		return ret;
	}

  /**
   * Removes matching entries from memory and the index only. The script file is left on disk.
   */
  public void deleteScriptByFilename(String filename)
  {
    for (int i=scripts.size()-1; i >= 0; i--)
      if (scripts.get(i).getFileName().equals(filename))
        scripts.remove(i);
    for (int i=unreadable.size()-1; i >= 0; i--)
      if (unreadable.get(i)[0].equals(filename))
        unreadable.remove(i);

    updateScriptIndex();
  }
  
	public ScriptInfo getScriptByFileName(String fname) 
  {
		for (ScriptInfo si : scripts)
      if (si.getFileName().equals(fname))
      {
        return si;
			}
    
		return null;
	}
  
  /** Returns the names of all script folders */
  public String[] getFolders()
  {
    // Folder order follows HashMap iteration and is unspecified.
    Map<String,List<ScriptInfo>> dirs = getAllScriptsByFolder();
    String[] out = new String[dirs.size()];
    int i = 0;
    
    for (String fldName : dirs.keySet())
      out[i++] = fldName;
    
    return out;
  }

	public Map<String,List<ScriptInfo>> getAllScriptsByFolder() 
  {
		Map<String,List<ScriptInfo>> dirs = new HashMap<String,List<ScriptInfo>>();
		ScriptInfo[] files = getAllScripts();
		for (int i = 0; i < files.length; i++) {
			if (dirs.containsKey(files[i].getFolder())) {
				dirs.get(files[i].getFolder()).add(files[i]);
			} else {
				List<ScriptInfo> first = new ArrayList<ScriptInfo>();
				first.add(files[i]);
				dirs.put(files[i].getFolder(), first);
			}
		}
		
		return dirs;
	}
  
  public void saveScript(ScriptInfo si)
  {
     String scripts_dir = ConfigurationManager.getInstance().get("scripts_dir");
     String fs = Util.getFileSeparator();
     
     // Loop through the scripts to see if this one already exists
	   ScriptInfo found = null;
		
     for (ScriptInfo x : scripts) 
     {
       // An existing entry is one with the same file name, since the file path written below uses
       // only the file name.
       if (x.getFileName().equals(si.getFileName()))
       {
         found = x;
         break;
       }
     }
		
     if (found==null) {scripts.add(si);} else {found.setCode(si.getCode());}
      // Write the code to the scripts directory
     Util.saveFile(scripts_dir+fs+si.getFileName(),si.getCode());
     for (int i=unreadable.size()-1; i >= 0; i--)
       if (unreadable.get(i)[0].equals(si.getFileName()))
         unreadable.remove(i);
     
     updateScriptIndex();
  }
}
