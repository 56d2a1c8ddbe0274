/*
 * Serializable holder for one software version record; AutoUpdate.checkUpdate reads the version
 * code, download address, file size and update level from it.
 */
package sdy.com.longjiangtravel.update;

import java.io.Serializable;

/**
 * 软件版本更新实体
 */
public class Version implements Serializable{
	/**
	 * Kept fixed so Java serialization still accepts stored instances after the class changes.
	 */
	private static final long serialVersionUID = -3974689560002196867L;
	/**软件版本Id   */
	private int verId;
	/**更新时间   */
	private String verTime;
	/**版本号   */
	private String vercode;
	/**是否更新  1：强制更新   */
	private String ifUpdate;
	/**下载地址  */
	private String downloadurl;
	/***文件大小  */
	private String filesize;
	
	/**
	 * checkUpdate parses this as an int and compares it with the bytes read, so it must be a
	 * numeric byte count.
	 */
	public String getFilesize() {
		return filesize;
	}
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
	public String getDownloadurl() {
		return downloadurl;
	}
	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
	/**
	 * checkUpdate parses this as an int, so it must be numeric; any value other than 0 hides the
	 * cancel option, not only 1.
	 */
	public String getIfUpdate() {
		return ifUpdate;
	}
	public void setIfUpdate(String ifUpdate) {
		this.ifUpdate = ifUpdate;
	}
	public String getVercode() {
		return vercode;
	}
	public void setVercode(String vercode) {
		this.vercode = vercode;
	}
	public int getVerId() {
		return verId;
	}
	public void setVerId(int verId) {
		this.verId = verId;
	}
	public String getVerTime() {
		return verTime;
	}
	public void setVerTime(String verTime) {
		this.verTime = verTime;
	}
	
	
}
