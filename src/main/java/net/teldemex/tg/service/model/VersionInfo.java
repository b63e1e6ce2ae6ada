/*
 * Whether the running version is the latest, plus the version, its notes and its download link.
 */
package net.teldemex.tg.service.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {

	public Boolean isLatest;
	public String version;
	public String versionName;
	public String updateNote;
	public String downloadUrl;
}
