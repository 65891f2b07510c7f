/*
 * Sign-up screen offering Google+, Facebook, Twitter and email sign-in plus a skip link. A social
 * tap first checks connectivity and logs a Mixpanel Connect_All event tagged with the network. The
 * network's callback then fills a UserInfo, logs Mixpanel and Flurry events with its name, email
 * and id, and passes it as JSON under USER_INFO to SU4_LoginSuccessActivity before finishing. The
 * Google client is built in onCreate, connected in onStart and disconnected in onStop, and its
 * sign-in flow is steered by mSignInClicked, mIntentInProgress and mConnectionResult across
 * onConnectionFailed, signInWithGplus and onConnected. Email opens SU3_JoinWithEmailActivity, and
 * skip records LOGIN_TYPE_SKIP and opens the tutorial.
 */
package com.belviren.belviren.pack1.signup;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.model.GraphUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.modelclasses.UserInfo;
import com.belviren.belviren.pack0.utilites.HiArtProgressdialog;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.Logger;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack2.twitter.Twitter_Handler;
import com.belviren.belviren.pack2.twitter.Twitter_Login;
import com.belviren.belviren.pack3.mainscreen.editkeyboard.E3_ViewTutorialActivity;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling clicks, this instance is the Facebook session listener and the Google API
 * client's connection and failure callback, all wired in onCreate and initializeView.
 */
public class SU2_0SignUpActivity extends SU2_1BaseFacebookActivity implements View.OnClickListener, SU2_2SessionCallMethodCompleteListener,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener
  {
    private RelativeLayout bottemContainer,mgbtnContainer;

    private ImageButton mbtnFbsignup;
    private ImageButton mbtnTwittersignup;
    private ImageButton mbtnMailsignup;    
    private TextView mskipLogin;
    /**
     * Set to this in initializeView; the anonymous Twitter listener uses it where this would mean
     * the listener itself.
     */
    private SU2_0SignUpActivity mCurrentActivity;   
    /**
     * Rebuilt on each tap, holding only that tap's Connect_Type.
     */
    private JSONObject mixpanelproperties; 

	public void onStart() {
		super.onStart();
		// Connecting here, before any tap, lets onConnectionFailed store a resolvable result
		// early, which signInWithGplus then resolves when the Google button is tapped.
		mGoogleApiClient.connect();
		HiArtApplicationClass.getEventBus().register(this);
	
	}
	public void onStop() {
		super.onStop();
		 // Only a connected client is disconnected; a client still connecting is left as is.
		 if (mGoogleApiClient.isConnected()) {
		        mGoogleApiClient.disconnect();
		    }
	}
	public void onDestroy() {
		super.onDestroy();
		HiArtApplicationClass.getEventBus().unregister(this);
	}
	
	@Subscribe
	public void onKeyboardOpenned(KillYourSelf event){
		finish();
	}	
	

    protected void onCreate(Bundle savedInstanceState)
      {
       super.onCreate(savedInstanceState);
      
       setContentView(R.layout.layout2_sign_upscreen);
       HiArtUtilities.setScreenResolution(this);
		// Built before onStart runs, since onStart and onStop use mGoogleApiClient without a null
		// check.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();
       
       
       initializeView();
      }

  // creating local view objects of the layout
  private void initializeView()
    {
     
     mCurrentActivity = this;
     bottemContainer = (RelativeLayout) findViewById(R.id.bottom_container);
     
     // sliding the container in from the bottom.
     
     Animation animation = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom);
     // Overrides the animation resource's own duration with 1000 ms.
     animation.setDuration(1000);
     bottemContainer.startAnimation(animation);
     
     mbtnFbsignup = (ImageButton) findViewById(R.id.btn_fbsignup);
     mbtnTwittersignup = (ImageButton) findViewById(R.id.btn_twittersignup);
     mbtnMailsignup = (ImageButton) findViewById(R.id.btn_customsignup);
     mgbtnContainer = (RelativeLayout) findViewById(R.id.gbtn_container);
     mskipLogin = (TextView) findViewById(R.id.tv_skiplogin);

 		// Registers this screen so onSessionCallMethodCompleted receives the Facebook user.
 		setSessionMethodComplListner(this);
     mskipLogin.setOnClickListener(this);
      
     mbtnFbsignup.setOnClickListener(this);
     mbtnTwittersignup.setOnClickListener(this);
     mbtnMailsignup.setOnClickListener(this);  
     mgbtnContainer.setOnClickListener(this);
    }
    
	// on tap working start from here.
    @Override
    public void onClick(View viewBeingClicked)
      {
       switch (viewBeingClicked.getId()){  
       
       case R.id.gbtn_container:
    	  
    	   boolean isConnected = HiArtUtilities.isOnline(this); 
  			// An offline tap only shows a toast; nothing is logged and no sign-in starts.
  			if (!isConnected) {
  				HiArtUtilities.showToast(this, "Please check your internet connection");
  			} else {		   
    	   mixpanelproperties = new JSONObject();
    	   try {
  			mixpanelproperties.put("Connect_Type", "Google");				
  		
    		} catch (JSONException e) {
  			e.printStackTrace();
    		}
    	   
    	  HiArtUtilities.logMixpanelEvent(this, "Connect_All", mixpanelproperties);    	   
    	   // The dialog stays up until onConnected, onConnectionFailed, onConnectionSuspended or
    	   // the landing step dismisses it.
    	   HiArtProgressdialog.showProgressDialog(this);
    	   signInWithGplus();
  			}

    	   break;
    	   
    	   
       case R.id.btn_fbsignup:
           
    	   // Set before the connectivity check; printGraphUserDataAndCallFbTask opens the success
    	   // screen only while this is true and then clears it, so a Facebook callback without a
    	   // tap does not navigate.
    	   isFbbtnclicked = true;
    	   boolean isConnected1 = HiArtUtilities.isOnline(this); 
			if (!isConnected1) {
				HiArtUtilities.showToast(this, "Please check your internet connection");
			} else {		   
    	   mixpanelproperties = new JSONObject();
    	   try {
			mixpanelproperties.put("Connect_Type", "Facebook");				
		
  		} catch (JSONException e) {
			e.printStackTrace();
  		}
    	   
    	   HiArtUtilities.logMixpanelEvent(this, "Connect_All", mixpanelproperties);
    		onClickLogin();
			}

          break;
          
       case R.id.btn_twittersignup:
    	   
    	   boolean isConnected3 = HiArtUtilities.isOnline(this); 
 			if (!isConnected3) {
 				HiArtUtilities.showToast(this, "Please check your internet connection");
 			} else {		   
           	   mixpanelproperties = new JSONObject();
        	   try {
      			mixpanelproperties.put("Connect_Type", "Twitter");				
      		
        		} catch (JSONException e) {
      			e.printStackTrace();
        		}
        	   HiArtUtilities.logMixpanelEvent(this, "Connect_All", mixpanelproperties);    	   
         		// The login outcome reaches mTwLoginDialogListener, which builds the UserInfo from
         		// stored preferences.
         		Twitter_Login twitt = new Twitter_Login(this, "YOUR_TWITTER_CONSUMER_KEY","YOUR_TWITTER_CONSUMER_SECRET");
    			twitt.loginToTwitter(mTwLoginDialogListener);
 			}

          break;
       case R.id.btn_customsignup:
    	   
    	   boolean isConnected2 = HiArtUtilities.isOnline(this); 
 			if (!isConnected2) {
 				HiArtUtilities.showToast(this, "Please check your internet connection");
 			} else {			   
           	   
            	// Email sign-up logs its Connect_All event on the next screen, not here.
            	Intent mIntent=new Intent(SU2_0SignUpActivity.this,SU3_JoinWithEmailActivity.class);
            	HiArtUtilities.startNewActivityOnClickOfView(mCurrentActivity, mIntent,mbtnMailsignup);
 			}

          break;
          
       case R.id.tv_skiplogin:
    	   // user skipped login, so go to the tutorial screen.
    	   mixpanelproperties = new JSONObject();
    	   try {
  			mixpanelproperties.put("Connect_Type", "Skip");				
  		
    		} catch (JSONException e) {
  			e.printStackTrace();
    		}
    	   HiArtUtilities.logMixpanelEvent(this, "Connect_All", mixpanelproperties);
    	   // The same properties object, with Connect_Type set to Skip, goes to both Mixpanel
    	   // events.
    	   HiArtUtilities.logMixpanelEvent(this, "Connect_Skip", mixpanelproperties);    	   
    	   HiArtUtilities.logFlurryEvent("Connect_Skip");
    	   // Stored flag recording that the user chose to skip sign-in.
    	   MyPrefManager.saveData(mCurrentActivity, MyPrefManager.LOGIN_TYPE_SKIP, true);
           // No account data exists on this path, so USER_INFO carries an empty string.
           onSkipLoginGotoTutorialScreen("");
          break;
       default:
         break;
      }
     }

			// twitter login dialog on complete listener...
	
    private final Twitter_Handler.TwDialogListener mTwLoginDialogListener = new Twitter_Handler.TwDialogListener() {
		@Override
		public void onError(String value) {
			// A failure leaves the user on this screen with a retry toast.
			HiArtProgressdialog.dismissProgressDialog();
			HiArtUtilities.showToast(mCurrentActivity, "Please try again");
		}

		@Override
		public void onComplete(String value) {
			UserInfo userinfo = new UserInfo();
			userinfo.setLoginType("twitter");
			userinfo.setName(MyPrefManager.getData(mCurrentActivity, MyPrefManager.TWITTER_USER_NAME).toString());
			userinfo.setUserId(MyPrefManager.getData(mCurrentActivity, MyPrefManager.TWITTER_USER_ID).toString());
			userinfo.setEmailId(HiArtUtilities.getUserEmail(mCurrentActivity));
			userinfo.setAccess_secret(MyPrefManager.getData(mCurrentActivity, MyPrefManager.OAUTH_SECRET).toString());
			userinfo.setAccess_token(MyPrefManager.getData(mCurrentActivity, MyPrefManager.OAUTH_TOKEN).toString());
	
			createJsonandlogMixPanelEvent(userinfo,"Connect_Twitter");
			createMapandLogFlurryEvent(userinfo, "Connect_Twitter");
			goToAppLandingScreenWithUserInfo(HiArtUtilities.toJSon(userinfo));
		
		}
	};

	@Override
	public void onSessionCallMethodCompleted(GraphUser userObj) {
		
		HiArtProgressdialog.dismissProgressDialog();

		printGraphUserDataAndCallFbTask(userObj);
	}
	
    private void printGraphUserDataAndCallFbTask(GraphUser user) {
		
		HiArtProgressdialog.dismissProgressDialog();
		
        UserInfo userinfo = new UserInfo();
        userinfo.setLoginType("facebook");     
        userinfo.setUserId(user.getId());
        // Facebook's email is optional, so it is copied only when the user map has one; the access
        // token comes from FB_ACCESS_TOKEN and the secret is left empty.
        if (user.asMap().get("email") != null)
         userinfo.setEmailId(user.asMap().get("email").toString());
        userinfo.setAccess_secret("");
        userinfo.setName(user.getName());
        userinfo.setAccess_token(MyPrefManager.getData(mCurrentActivity, MyPrefManager.FB_ACCESS_TOKEN).toString());

		
		// Events are logged on every callback, even when isFbbtnclicked blocks navigation.
		createJsonandlogMixPanelEvent(userinfo,"Connect_Facebook");
		createMapandLogFlurryEvent(userinfo, "Connect_Facebook");
       
       if (isFbbtnclicked){
       isFbbtnclicked = false;
       goToAppLandingScreenWithUserInfo(HiArtUtilities.toJSon(userinfo));
       }
	}
	
    // opening the login success screen after fb, twitter or g+ login.
    
	public void goToAppLandingScreenWithUserInfo(String user_info) {
	
		HiArtProgressdialog.dismissProgressDialog();
		
		// Shared end of the Google, Facebook and Twitter paths; this screen is then finished, so
		// back does not return to it.
		Intent goToStickersMainScreen = new Intent(mCurrentActivity,SU4_LoginSuccessActivity.class);
		goToStickersMainScreen.putExtra("USER_INFO", user_info);
		HiArtUtilities.startNewActivity(mCurrentActivity,goToStickersMainScreen);	
		HiArtUtilities.finishThisActivityWithFadeOut(this);
	}	 
    
	// calling sticker tutorial on skip login.
	private void onSkipLoginGotoTutorialScreen(String user_info) {
		
		Intent goToStickersMainScreen = new Intent(this,E3_ViewTutorialActivity.class);
		goToStickersMainScreen.putExtra("USER_INFO", user_info);
		HiArtUtilities.startNewActivity(this,goToStickersMainScreen);	
		HiArtUtilities.finishThisActivityWithFadeOut(this);
	}	   
	
	    /**************
	     * START : GOOGLE + CODE
	     ****************/

		/* Request code used to invoke sign in user interactions. */
		private static final int RC_SIGN_IN = 0;

		/**
		 * Does nothing when no result is stored yet or it has no resolution; a failure that comes
		 * later is resolved then, since the click is recorded. mIntentInProgress stops
		 * onConnectionFailed from starting a second resolution while one is showing.
		 */
		private void resolveSignInError() {
			if (mConnectionResult != null && mConnectionResult.hasResolution()) {
				try {
					mIntentInProgress = true;
					mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
				} catch (IntentSender.SendIntentException e) {
					// The intent was canceled before it was sent.  Return to the default
					// state and attempt to connect to get an updated ConnectionResult.
					mIntentInProgress = false;
					mGoogleApiClient.connect();
				}
			}
		}

		  public void onConnectionFailed(ConnectionResult result) {
				HiArtProgressdialog.dismissProgressDialog();
				// Without a resolution, Play services shows its error dialog and nothing is
				// stored, so a later tap has nothing to resolve until another failure arrives.
				if (!result.hasResolution()) {
					GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
							0).show();
					return;
				}

				// While a resolution is showing, further failures are dropped. Because onStart
				// connects without a tap, the first failure is usually just stored, and resolution
				// starts at once only if mSignInClicked is already set.
				if (!mIntentInProgress) {
					// Store the ConnectionResult for later usage
					mConnectionResult = result;

					if (mSignInClicked) {
						// The user has already clicked 'sign-in' so we attempt to
						// resolve all
						// errors until the user is signed in, or they cancel.
						resolveSignInError();
					}
				}

		  }

	    @Override
	    public void onConnected(Bundle connectionHint) {
	        // Clearing the flag stops later failures from opening resolution screens on their own.
	        mSignInClicked = false; 
	        getProfileInformation();
	    }

		private void getProfileInformation() {
			// The dialog shown on the tap closes whether or not a profile can be read.
			HiArtProgressdialog.dismissProgressDialog();

			Person currentPerson = null;

			try {

				// A null person only logs a message, and the user stays on this screen.
				if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
					currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
					String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
					
					UserInfo userinfo = new UserInfo();
					userinfo.setLoginType("google");
					userinfo.setUserId(currentPerson.getId());
					userinfo.setAccess_secret("");
					userinfo.setAccess_token("");
					userinfo.setEmailId(email);
					userinfo.setName(currentPerson.getDisplayName());

				    // Clearing the default account and reconnecting means the next Google sign-in
				    // has to pick an account again instead of reusing this one.
				    Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				    mGoogleApiClient.disconnect();
				    mGoogleApiClient.connect();
					
					createJsonandlogMixPanelEvent(userinfo,"Connect_Google");
					createMapandLogFlurryEvent(userinfo, "Connect_Google");
					
					goToAppLandingScreenWithUserInfo(HiArtUtilities.toJSon(userinfo));
			        
				} else {
					Logger.logger("Person info is null");
				}
			} catch (Exception e) {
				// Any exception is only printed, and no navigation happens.
				e.printStackTrace();
			}

		}


		public void onConnectionSuspended(int arg0) {
			HiArtProgressdialog.dismissProgressDialog();
			// Reconnects at once after a suspension.
			mGoogleApiClient.connect();
		}

		private void signInWithGplus() {
			// A tap while the client is still connecting is ignored. Otherwise the flag is set and
			// any stored result is resolved; with none stored yet, the next onConnectionFailed
			// resolves it because the flag is set.
			if (!mGoogleApiClient.isConnecting()) {
				mSignInClicked = true;
				resolveSignInError();
			}
		}
		
		/*******
		 * END : GOOGLE + CODE
		 ******/

		
		private void createJsonandlogMixPanelEvent(UserInfo user,String event){

			// JSONObject.put with a null value removes the key, so a null getter result, such as a
			// Facebook user with no email, leaves that key out of the properties.
			JSONObject properties = new JSONObject();
			try {
				properties.put("Name", user.getName());
				properties.put("Email", user.getEmailId());
				properties.put("Id", user.getUserId());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			HiArtUtilities.logMixpanelEvent(this, event, properties);
		}
		
		private void createMapandLogFlurryEvent(UserInfo user,String event) {

			// Unlike the JSON helper, HashMap keeps null values, so missing fields reach Flurry as
			// null entries.
			Map<String, String> properties = new HashMap<String, String>();
			properties.put("Name", user.getName());
			properties.put("Email", user.getEmailId());
			properties.put("Id", user.getUserId());
			
			HiArtUtilities.logFlurryEvent(event, properties);
		}
  }
