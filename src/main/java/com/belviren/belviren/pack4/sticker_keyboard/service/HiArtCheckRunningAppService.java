/*
 * Polls about once a second for the app or activity in front and, when it matches one of two fixed
 * lists, shows a draggable image above it as an overlay window; tapping the image removes it and
 * opens the sticker keyboard screen. A background thread only sends empty messages, and the
 * handler created in onCreate does the checks and window changes. The isButtonAdded flag records
 * whether the image is attached and guards every add and remove. The shared params object holds
 * the window position, which dragging changes and the next add reuses.
 */
package com.belviren.belviren.pack4.sticker_keyboard.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack4.sticker_keyboard.Act1_StickerKeyBoardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HiArtCheckRunningAppService extends Service {

	 /**
	  * Compared with the class name of the top activity of the front task, so a match here shows
	  * the widget even when the package is not in PACKAGE_LIST.
	  */
	 private static final ArrayList<String> SCREEN_LIST = new ArrayList<String>(Arrays.asList(
             "com.google.android.talk",
             "com.kakao.talk.activity.chat.ChatRoomActivity",
             "jp.naver.line.android.activity.chathistory.ChatHistoryActivity",
             "com.viber.voip.messages.ui.ConversationActivity",
             "com.skype.android.app.chat.ChatActivity",
             "com.nimbuzz.ChatView",
             "com.sgiggle.production.screens.tc.ConversationDetailActivitySWIG",
             "com.groupme.android.chat.ChatActivity",
             "com.whatsapp.Conversation",
             "com.facebook.orca.auth.StartScreenActivity",
             "com.bsb.hike.ui.ChatThread",
             "com.google.android.apps.hangouts.phone.ConversationActivity"));
	
	/**Chat Apps
	 * whatsapp
	 * Viber
	 * hike
	 * kek chat / kik:
	 *  */

   private static final ArrayList<String> PACKAGE_LIST = new ArrayList<String>(Arrays.asList(
           "com.whatsapp", //WhatsApp
           "kik.android", //kik
           "com.android.mms", //google messanger
           "com.tencent.mm", //we chat
           "com.bbm", //BBM
           "com.google.android.talk", //Google Hangout
           "com.facebook.orca", //Facebook Messanger
           "com.skype.raider", //Skype
           "com.viber", //Viber
           "com.verizon.messaging.vzmsgs&hl=en", //Verizon Messages
           "com.verizon.messaging.vzmsgs", //Verizon Messages
           "com.att.android.mobile.attmessages&hl=en", //AT&T Messages
           "com.att.android.mobile.attmessages", //AT&T Messages
           "com.jb.gosms", //Go SMS
           "com.textmeinc.textme" //TextMe

   ));
 
	private WindowManager windowManager;
	private ImageView chatHead;
	/**
	 * True while chatHead is attached to windowManager; the handler checks it before adding, so
	 * the view is not added twice.
	 */
	private boolean isButtonAdded=false;
	/**
	 * Per-axis distance in pixels of the current drag from its start, reset on each press and read
	 * by the click listener to tell a tap from a drag.
	 */
	private float distanceWidgetMovedX=0,distanceWidgetMovedY=0;
	/**
	 * Shared by the touch listener, which moves x and y, and the handler, which adds the view with
	 * them, so a re-added widget appears where it was last dragged.
	 */
	private WindowManager.LayoutParams params;
	/**
	 * Package that was in front when the widget was last added; public and static, so it is
	 * readable without an instance of the service.
	 */
	public static String widgetIsInPackage;
	private Handler handler;
	// Set when the service is destroyed: polling stops and no widget is added after that.
	private volatile boolean isDestroyed=false;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses bind requests.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		chatHead = new ImageView(this);
		chatHead.setImageResource(R.drawable.widget);
		chatHead.setBackgroundColor(Color.TRANSPARENT);
	    chatHead.setPadding(4, 4, 4, 4);
		// TYPE_PHONE places the image above other apps, and FLAG_NOT_FOCUSABLE leaves key input
		// with the app underneath.
		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP;
		params.x = 150;
		params.y = 200;
		chatHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Treat as a tap only if the widget was not dragged
				if (distanceWidgetMovedX < 10 && distanceWidgetMovedY < 10){
					// The image is removed before the activity launches and isButtonAdded is
					// cleared to match, so the poller can add it again when a listed app returns
					// to the front.
					windowManager.removeView(chatHead);
					isButtonAdded=false;
					Intent mintent=new Intent(HiArtCheckRunningAppService.this,Act1_StickerKeyBoardActivity.class);
					mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					startActivity(mintent);
                    HiArtApplicationClass.getEventBus().post(new KillYourSelf());
				}
			}
		});
		
		
		  chatHead.setOnTouchListener(new View.OnTouchListener() {
	            private int initialX;
	            private int initialY;
	            private float initialTouchX;
	            private float initialTouchY;
	            // Raw screen coordinates are used because the view itself moves while being
	            // dragged.
	            @Override public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN:
	                	distanceWidgetMovedX=0;
	                	distanceWidgetMovedY=0;
	                    initialX = params.x;
	                    initialY = params.y;
	                    initialTouchX = event.getRawX();
	                    initialTouchY = event.getRawY();
	                    break;
	                case MotionEvent.ACTION_UP:
								break;
	                case MotionEvent.ACTION_MOVE:
	                    // Example: the window starts at x 150, the press is at raw x 300 and the
	                    // finger moves to 340, so x becomes 190 and distanceWidgetMovedX becomes
	                    // 40, which the click listener treats as a drag.
	                    params.x = initialX + (int) (event.getRawX() - initialTouchX);
	                    params.y = initialY + (int) (event.getRawY() - initialTouchY);
	                    distanceWidgetMovedX=Math.abs(initialX-params.x);
	                    distanceWidgetMovedY=Math.abs(initialY-params.y);
	                    windowManager.updateViewLayout(chatHead, params);
	                    break;
	                }
	                // Returning false leaves the event unconsumed, so the view's click handling
	                // still runs and the click listener can check the drag distance.
	                return false;
	            }
	        });
		// Shows the widget while a supported chat app is in the foreground
		handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// The isDestroyed check stops a message still queued when onDestroy runs from
				// re-adding the window.
				if(getPackageOnTop()!=null && !isDestroyed){

					// The image is added only when the front app changes from not matching to
					// matching, and widgetIsInPackage is recorded at that moment.
					if (isValidScreenOnTop() && !isButtonAdded) {
						isButtonAdded=true;
						windowManager.addView(chatHead, params);
						widgetIsInPackage= getPackageOnTop();


					} else if (isButtonAdded && !isValidScreenOnTop()&& chatHead!=null) {
						// The image is removed once neither list matches the front app, for
						// example after the user switches away.
						windowManager.removeView(chatHead);
						isButtonAdded=false;
					}
				}
			};
		};
		// The thread sleeps one second between messages and stops once isDestroyed is set; an
		// interrupt is logged and the loop carries on.
		new Thread((new Runnable() {
			
			@Override
			public void run() {
				while(!isDestroyed){
					try {
						Thread.sleep(1000);
						handler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		})).start();
	}

    private boolean isValidScreenOnTop() {
        // A match in either list is enough: PACKAGE_LIST is checked against the front package and
        // SCREEN_LIST against the top activity's class name.
        return PACKAGE_LIST.contains(getPackageOnTop()) || SCREEN_LIST.contains(getScreenOnTop());
    }

    @SuppressLint("NewApi") 

    
    private String getTopRunningPackageForLollyPop(){
        ActivityManager actvityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = actvityManager.getRunningAppProcesses();
        // Returns the process name of the first entry, which getPackageOnTop passes on as the
        // front package.
        return (procInfos.get(0).processName);
    }
    private String getPackageOnTop(){
    	// From API 21 on, the process list is used in place of the task list.
    	if(Build.VERSION.SDK_INT>20){
        return getTopRunningPackageForLollyPop();
    	}else{
    		return getTopRunningPakageForPreLDevice();
    	}
    }
    
    private String getTopRunningPakageForPreLDevice() {
        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        // Only the first of up to five tasks is read; the package of its top activity is returned,
        // or null when the list is empty.
        List<ActivityManager.RunningTaskInfo> proc_info = am.getRunningTasks(5);
        String activityOnTop = null;
        if (proc_info != null && proc_info.size() > 0) {
             activityOnTop = proc_info.get(0).topActivity.getPackageName();
        }
       return activityOnTop;
    }

    private String getScreenOnTop() {
        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> proc_info = am.getRunningTasks(5);
        String activityOnTop = null;
        if (proc_info != null && proc_info.size() > 0) {
            // Uses the same task query as the pre-API 21 path but returns the full activity class
            // name, and is called on every API level.
            activityOnTop = proc_info.get(0).topActivity.getClassName();
        }
        return activityOnTop;
    }


    @Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is set first so that both the handler and the polling thread stop; the view is
		// removed only if it is still attached.
		isDestroyed=true;
		if(chatHead != null && isButtonAdded)windowManager.removeView(chatHead);
	}
}
