/*
 * Holds a script's code, folder and file name. The file name is set separately and stays null
 * until setFileName, so toString then shows "null".
 */
package unnamed;

public class ScriptInfo
{
  private String code;  
  private String folder;
  private String fname;
  
  public ScriptInfo(String code, String folder)
  {
    this.folder = folder;
    this.code = code;
    
  }
  
  public void setFileName(String fname) {this.fname=fname;}
  public void setCode(String code) {this.code=code;}
  public String getCode() {return this.code;}
  public String getFolder() {return this.folder;}
  public String getFileName() {return this.fname;}
  
  public String toString()
  {
    return "[" + this.folder+"/"+this.fname+"]";
  }
}
