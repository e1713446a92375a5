/*
 * Counts connected minutes: a background thread adds one to the shared count each minute while the
 * timer flag is set and copies it to the total. Destroying the service interrupts the thread and
 * sets the total back to 0.
 */
package com.it.braranix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

public class TimerServices extends Service {
	
	Thread thread;
	int timeAdd=0;
	
	@Override
	public int onStartCommand(Intent intent, int flag, int startID) {
		Toast.makeText(getApplicationContext(), "Your "+"connect timer has been started!", 1000).show();
		thread=new Thread(new Runnable() {
			public void run() {
				while(Global.timerFlag){
					try {
						Thread.sleep(1000*60*1);
						// The shared count is not reset here or in onDestroy, so a restart
						// continues counting from its last value.
						Global.timeAdd++;
						Global.totalTime=Global.timeAdd;
						
					} catch (InterruptedException e) {
						return;//stopped: count no more minutes
					}
				}
			} 
			
		});
		thread.start();
		
		return START_STICKY;
	}
	
	
	
	public void onDestroy() {
		super.onDestroy();
		thread.interrupt();
		Global.totalTime=0;
		
		Toast.makeText(getApplicationContext(), "You are disconnected", 1000).show();
		
		
	}



	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
