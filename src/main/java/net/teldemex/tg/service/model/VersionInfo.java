package net.teldemex.tg.service.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {

	public Boolean newest;
	public String version;
	public String versionString;
	public String changelog;
	public String url;
}
