/*
 * Runs a background counter that adds one to the shared fuel minute count every minute while the
 * fuel timer flag is set, and copies the count into the fuel total. Destroying the service
 * interrupts the counter and zeroes the total.
 */
package com.it.braranix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

public class TimerServiceFuel extends Service{
	
	Thread threadFuel;
	
	@Override
	public int onStartCommand(Intent intent, int flag, int startID) {
		Toast.makeText(getApplicationContext(), "Your "+"fuel timer has been started!", 1000).show();
		// A repeated start interrupts the old counter first, so only one thread adds fuel minutes.
		if(threadFuel!=null){threadFuel.interrupt();}
		threadFuel=new Thread(new Runnable() {
			public void run() {
				while(Global.timerFlagFuel){
					try {
						Thread.sleep(1000*60*1);
						Global.timeAddFuel++;
						Global.totalTimeFuel=Global.timeAddFuel;
						
					} catch (InterruptedException e) {
						return;//stopped: count no more minutes
					}
				}
			} 
			
		});
		threadFuel.start();
		
		return START_STICKY;
	}
	
	
	
	public void onDestroy() {
		super.onDestroy();
		threadFuel.interrupt();
		Global.totalTimeFuel=0;
		Toast.makeText(getApplicationContext(), "You are disconnected", 1000).show();
		
		
	}



	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
