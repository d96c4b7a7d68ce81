/*
 * Plays video full screen using the Vitamio player, kept landscape and with the screen held on.
 * onCreate picks the play data from the intent or the shared play list and closes the screen when
 * nothing is left to play. It restores the saved position and starts the library setup in the
 * background when the library is not yet ready. A static reference exposes the live instance
 * between onCreate and onDestroy. The lifecycle methods pause, resume and release the player and
 * save its position.
 */
package com.dorvitra.android.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.android.libs.utils.Utility;
import com.dorvitra.android.PlayManager;
import com.dorvitra.android.R;
import com.dorvitra.android.view.player.BrightnessManager;
import com.dorvitra.android.view.player.PlayerCommand;
import com.dorvitra.android.view.player.PlayerController;
import com.dorvitra.android.view.player.VideoPlayerManager;
import com.dorvitra.android.view.player.VolumeManager;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.player.VideoView;

/**
 * 多媒体播放界面
 *
 */
public class PlayActivity extends BaseActivity {		
	
	/**
	 * Set at the start of onCreate and cleared in onDestroy; it is null whenever no play screen is
	 * alive.
	 */
	private static PlayActivity instance = null;
	
	public static PlayActivity getInstance(){
		return instance;
	}
    /**
     * Stays false until the library is found ready; onResume resumes playback only when it is
     * true.
     */
    boolean libsInitialized = false;
    PlayerController playerController;
	VideoPlayerManager player;
    
    @Override
	    protected void onCreate(Bundle savedInstanceState) { 	    	
    	instance = this;
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try{
			// Sensor landscape is requested only above API 8, and any failure is swallowed so the
			// screen still opens.
			if (Build.VERSION.SDK_INT> Build.VERSION_CODES.FROYO)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}	
		}catch(Throwable e){}		 	   
	    setContentView(R.layout.player_activity);
	    BrightnessManager.getInstance().applyDefaultBrightness(this);
	    VideoView videoPlayer = (VideoView) findViewById(R.id.videoView);
	    if(videoPlayer == null){
	    	finish();
	    }	    	    
	 
        playerController = (PlayerController) findViewById(R.id.playercontroller);	   
        // The player is created only once per instance and wraps the video view from the layout.
        if(player ==null)
        	player = new VideoPlayerManager(videoPlayer);
        playerController.setEngine(player);	    
    	Bundle extras = getIntent().getExtras();
    	Object playData = null;
    	// A "PlayItem" extra takes precedence; without it the shared play list is used.
    	if(extras!=null && extras.containsKey("PlayItem")){
    		playData = extras.getSerializable("PlayItem");
    	}
    	else
    		playData = PlayManager.getInstance().getPlayList();
    	if(player!=null)
    		player.setPlayData(playData, playerController);	    
        // With no pending item after the data is set, the screen closes at once.
        if(player!=null && !player.hasPendingItem())
        	finish();
        else
        {
         	// On recreation the position saved by onSaveInstanceState is restored.
         	if(player!=null && savedInstanceState!=null)
         		player.setPosition(savedInstanceState.getInt("position"));
   
		    try 
	        {        	
		        libsInitialized = Vitamio.isInitialized(this);
		        // When the library is not ready, the controller shows a buffering status with a
		        // loading message while setup runs off the main thread.
		        if(!libsInitialized)
		        {		            
		            if (playerController != null)
		            	playerController.onStatus(PlayerCommand.BUFFERING_START, this.getString(R.string.loadinglibs));
		            Utility.runInBackground(new VitamioInitRunnable(this));
		        }
	        }catch(Throwable err){finish();}
        }
	}


	@Override
	protected void onDestroy() {
		// Clears the shared play list and releases the brightness and volume singletons before the
		// player itself is released.
		PlayManager.getInstance().reset();
		BrightnessManager.getInstance().release();
		VolumeManager.getInstance().release();
		instance = null;
		playerController = null;
		if(player!=null){
			player.release();
			player = null;
		}
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_VOLUME_UP:
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
            // While playing, the volume keys return true without reaching the base class; when
            // stopped they pass through after a stop runnable is scheduled 10 ms later.
            if (playerController==null || !playerController.isPlaying()) {
            	if(handler!=null){
        		     handler.postDelayed(new PlayerStopRunnable(this),10);
            	}
        		handled =  super.onKeyDown(keyCode, event);
            }
	        break;
	    // menu and search keys are consumed here
	    case KeyEvent.KEYCODE_MENU:
	    case KeyEvent.KEYCODE_SEARCH:
	    	break;
	    default:
	    	handled = super.onKeyDown(keyCode, event);
	    }
        return handled;	
	 }
    

	@Override
	protected void onPause() {
		super.onPause();
		if(player!=null)
			player.pause();
	}


	@Override
	protected void onResume() {
		super.onResume();
		if(libsInitialized && player!=null)
			player.resume();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {		
		// The position is stored only when the player reports ready, so an unready player leaves
		// nothing to restore.
		if(player != null && player.isReady())
		{
			outState.putInt("position", (int)player.getCurrentPosition());
		}
		super.onSaveInstanceState(outState);
	}
    
}
