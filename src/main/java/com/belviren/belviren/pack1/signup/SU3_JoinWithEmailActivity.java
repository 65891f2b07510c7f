/*
 * Email sign-up form that checks that an email and password were entered and that the email is
 * valid, then builds a UserInfo holding only the login type and email. It logs Mixpanel
 * Connect_All and Connect_Email events and a Flurry Connect_Email event, passes the UserInfo as
 * JSON under USER_INFO to SU4_LoginSuccessActivity, and finishes. Cancel just closes the screen,
 * and a KillYourSelf event on the bus finishes it as well.
 */
package com.belviren.belviren.pack1.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.modelclasses.UserInfo;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SU3_JoinWithEmailActivity extends BaseFlurryFragmentActivity implements View.OnClickListener

  {
    private EditText medtEmail;
    private EditText medtpassword;
    private Button btnCancel;
    private Button mbtnSignup;
    private SU3_JoinWithEmailActivity mCurrentActivity;    
	/**
	 * Registered from onStart and unregistered in onDestroy, so KillYourSelf events reach this
	 * screen until it is destroyed.
	 */
	@Override
	public void onStart() {
		super.onStart();	
		HiArtApplicationClass.getEventBus().register(this);
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HiArtApplicationClass.getEventBus().unregister(this);
	}
	
	@Subscribe
	public void onKeyboardOpenned(KillYourSelf event){
		finish();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
      {  getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);       
       setContentView(R.layout.layout3_join_with_email);
        // Asks for the keyboard to be shown when the window gets focus, still panning to the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
       initializeView();
      }


    private void initializeView()
    
      {
       mCurrentActivity=this;
       medtEmail=(EditText)findViewById(R.id.edt_email);
       InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
       imm.hideSoftInputFromWindow(medtEmail.getWindowToken(), 0);
       medtpassword=(EditText)findViewById(R.id.edt_password);
       mbtnSignup=(Button)findViewById(R.id.btn_signup);
       btnCancel=(Button)findViewById(R.id.btn_cancel);
       btnCancel.setOnClickListener(this);
       mbtnSignup.setOnClickListener(this);      
      }

  
    @Override
    public void onClick(View view)
      {
       switch (view.getId())
         {
        
          case R.id.btn_signup:
        	  // The keyboard is hidden on every signup tap, whatever the validation outcome.
        	  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
           // Both fields are trimmed first, so input made only of spaces counts as empty; for
           // example "  " trims to length 0 and shows the toast below. The password is only
           // checked for presence and is never stored in UserInfo.
           if ( medtEmail.getText().toString().trim().length()> 0 &&  medtpassword.getText().toString().trim().length()>0  )
           {
            if (HiArtUtilities.isEmailValid(medtEmail.getText().toString().trim()))
              {
            	  UserInfo mUserInfo = new UserInfo();
            		// Name and user id are never set on this UserInfo, so the Connect_Email events
            		// carry whatever its getters return for them.
            		mUserInfo.setLoginType("email");
            		mUserInfo.setEmailId(medtEmail.getText().toString().trim());
            		String userInfo=HiArtUtilities.toJSon(mUserInfo);
            		
        			JSONObject mixpanelproperties = new JSONObject();
        			try {
        				mixpanelproperties.put("Connect_Type", "Email");
        				mixpanelproperties.put("Email", mUserInfo.getEmailId());
        			} catch (JSONException e) {
        				e.printStackTrace();
        			}	    
        	
        			// For the email path, Connect_All is logged here rather than on the sign-up
        			// screen.
        			HiArtUtilities.logMixpanelEvent(this, "Connect_All", mixpanelproperties);		  	
        	
        			createJsonandlogMixPanelEvent(mUserInfo,"Connect_Email");
        			createMapandLogFlurryEvent(mUserInfo, "Connect_Email");
               		Intent goToStickersMainScreen = new Intent(mCurrentActivity,SU4_LoginSuccessActivity.class);
            		goToStickersMainScreen.putExtra("USER_INFO",userInfo);
            		// The form is finished, so back does not return to it.
            		HiArtUtilities.startNewActivity(mCurrentActivity,goToStickersMainScreen);	
            		HiArtUtilities.finishThisActivityWithFadeOut(this);
              }
            else
              {
               HiArtUtilities.showToast(mCurrentActivity,"Please enter valid email-id.");
              }
           }
          else
            {
             HiArtUtilities.showToast(mCurrentActivity,"Please enter email-id and password");
            }
          break;
          
          
        case R.id.btn_cancel:
            // Closes the form without logging anything.
            this.finish();
          break;
        default:
          break;
         }
      }
    
	/**
	 * If a getter returns null, JSONObject.put drops that key instead of storing it.
	 */
	private void createJsonandlogMixPanelEvent(UserInfo user,String event){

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
	
	/**
	 * HashMap keeps null values, so unlike the JSON helper, absent fields reach Flurry as null
	 * entries.
	 */
	private void createMapandLogFlurryEvent(UserInfo user,String event) {

		Map<String, String> properties = new HashMap<String, String>();
		properties.put("Name", user.getName());
		properties.put("Email", user.getEmailId());
		properties.put("Id", user.getUserId());

		HiArtUtilities.logFlurryEvent(event, properties);
	}

  }
