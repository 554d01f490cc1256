/*
 * Shows a full-screen portrait splash whose progress bar an AsyncTask fills in ten steps of 10
 * percent, each after a 100 ms sleep, and then closes the activity, so it lasts about one second.
 * Progress reaches the bar through onProgressUpdate and the close happens in onPostExecute, both
 * on the UI thread.
 */
package com.example.splashscreen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.cyredor.poligrafo.R;

public class SplashActivity_v2  extends Activity 
{
	String progressLog = "";
	private LoadTask loadTask;
	private ProgressBar progressBar;
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
        // Orientación portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		//---hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //---set the full screen mode on---
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Comes after requestWindowFeature, because window features must be requested before
		// content is added.
		setContentView(R.layout.activity_splash_v2);

		progressBar = findViewById(R.id.progressBar);
		// A maximum of 100 matches the largest value published, (9+1)*10.
		progressBar.setMax(100);

		loadTask = new LoadTask();
		loadTask.execute();
	}

	 private void simulateDelay() {
		    try {
		        Thread.sleep(100);
		    } catch (InterruptedException e) {
		    }
	} 

	private class LoadTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Publishes 10, 20, ... 100 after each sleep; a cancel request stops the loop at the next
         * check, and the result is true either way.
         */
        protected Boolean runLoadSteps(Void... params) {
            int i=0;
              while (i<10) {

                  simulateDelay();
                  publishProgress((i+1)*10);
                  i++;
                  if (isCancelled())
                      break;
              }
              return true;
          }

          /**
           * The result is ignored; the splash always just finishes.
           */
          protected void finishSplash(Boolean result) {
              
              SplashActivity_v2.this.finish();
          }

          protected void updateProgress(Integer... values) {
              // Only the first value is used, since each publishProgress call sends one number.
              int percent = values[0];
              progressLog = "progreso=" + percent;
              Log.d("SplashActivity_v2", progressLog);
              progressBar.setProgress(percent);
          }

           
          
          @Override
          protected Boolean doInBackground(Void... params) {  
              return runLoadSteps(params);
          }

          @Override  
          protected void onCancelled() {
          }

          @Override  
          protected void onPostExecute(Boolean result) {
                  // Finalize splash screen
              finishSplash(result);
          }

          @Override  
          protected void onPreExecute() {
          	// Runs on the UI thread before the background work starts, so the bar begins at zero.
          	progressBar.setProgress(0);
          }

          @Override  
          protected void onProgressUpdate(Integer... values) {
             updateProgress(values);
          }
	}  
}
