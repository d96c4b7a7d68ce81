/*
 * Player callbacks for ready, complete, error, info codes and playerSwithDecode.
 */
package io.vov.vitamio.player;

public interface PlayerCallback {

	public void playerReady();
	public void playerComplete();
	public void playerError();
	public void playerOnInfo(int what , int extra);
	
	public void playerSwithDecode();
	
}
