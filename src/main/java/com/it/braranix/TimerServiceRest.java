/*
 * Counts rest minutes in the background: each minute, while the rest timer flag holds, it adds one
 * to the shared rest count and copies it into the rest total. Destroying the service interrupts
 * the thread and zeroes only the total.
 */
package com.it.braranix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

public class TimerServiceRest extends Service{
	
	Thread threadRest;
	
	@Override
	public int onStartCommand(Intent intent, int flag, int startID) {
		Toast.makeText(getApplicationContext(), "Your "+"rest timer has been started!", 1000).show();
		threadRest=new Thread(new Runnable() {
			public void run() {
				// The flag is checked only after each full sleep, so clearing it partway through a
				// minute still counts that minute.
				while(Global.timerFlagRest){
					try {
						Thread.sleep(1000*60*1);
						Global.timeAddRest++;
						Global.totalTimeRest=Global.timeAddRest;
						
					} catch (InterruptedException e) {
						return;//stopped: count no more minutes
					}
				}
			} 
			
		});
		threadRest.start();
		
		return START_STICKY;
	}
	
	
	
	public void onDestroy() {
		super.onDestroy();
		threadRest.interrupt();
		Global.totalTimeRest=0;
		Toast.makeText(getApplicationContext(), "You are disconnected", 1000).show();
		
		
	}



	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
