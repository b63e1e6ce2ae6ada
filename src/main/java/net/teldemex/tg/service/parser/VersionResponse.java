/*
 * Turns an "ok" response's data object into a VersionInfo, read from the newest flag and an
 * optional release object.
 */
package net.teldemex.tg.service.parser;

import net.teldemex.tg.service.model.VersionInfo;

import java.util.HashMap;

public class VersionResponse
  extends BaseResponse
{
  public VersionInfo version;
  
  private VersionInfo parseVersion(HashMap<String, Object> map)
  {
    VersionInfo info = new VersionInfo();
    info.isLatest = ((Boolean)map.get("newest"));
    if ((map.containsKey("release")) && ((map.get("release") instanceof HashMap)))
    {
      HashMap release = (HashMap)map.get("release");
      // Release keys are renamed: vstring becomes versionName, changelog becomes updateNote and
      // url becomes downloadUrl. Without a release object, these fields keep whatever VersionInfo
      // gives them.
      info.version = ((String)release.get("version"));
      info.versionName = ((String)release.get("vstring"));
      info.updateNote = ((String)release.get("changelog"));
      info.downloadUrl = ((String)release.get("url"));
    }
    return info;
  }
  
  @Override
  protected void parseData(HashMap<String, Object> map)
  {
    if ((map.containsKey("data")) && ((map.get("data") instanceof HashMap)))
    {
      HashMap data = (HashMap)map.get("data");
      if ((data != null) && (data.size() >= 1)) {
        this.version = parseVersion(data);
      }
    }
  }
}
