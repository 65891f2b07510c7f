/*
 * Shows the keyboard tutorial screen, with actions for the tutorial, promo code redemption, logout
 * and going back. It moves straight to the keyboard manage screen when the keyboard already holds
 * packs. Promo redemption runs as a loop: the popup takes a code, the code goes to a promo web
 * service with the saved user id, and the reply reopens the popup with the server's message,
 * coloured by outcome. A successful code also logs analytics to Flurry and Mixpanel and adds the
 * matching pack to the keyboard unless it is there already. The activity listens on the shared
 * event bus from onStart and closes itself when a KillYourSelf event arrives.
 */
package com.belviren.belviren.pack3.mainscreen.editkeyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.modelclasses.PromoCodeResponce;
import com.belviren.belviren.pack0.network.ServiceClient;
import com.belviren.belviren.pack0.network.WebserviceBuilder;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.HiArtProgressdialog;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.Logger;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack1.signup.BaseFlurryFragmentActivity;
import com.belviren.belviren.pack1.signup.SU2_0SignUpActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class E1_KeyboardTutorialActivity extends BaseFlurryFragmentActivity implements View.OnClickListener {
    private static final String TAG = E1_KeyboardTutorialActivity.class.getSimpleName();
    private ScrollView m3EmptyKeyBoardLayout;
    private TextView mHeaderText;
    private ImageButton mAddbtn;

    private ImageButton m3FavorateStickersButton;
    private Dialog mDialog;
    /**
     * Any status other than 0 colours the popup message red; this value is passed when the popup
     * opens with no message yet.
     */
    private final int PROMOCODE_ERROR = -1;

    @Override
    protected void onStart() {
        super.onStart();
        // Unregistered when a KillYourSelf event arrives, or else when the screen is destroyed.
        HiArtApplicationClass.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HiArtApplicationClass.getEventBus().unregister(this);
    }

    @Subscribe
    public void onKeyboardOpenned(KillYourSelf mKillYourSelfEvent) {
        HiArtApplicationClass.getEventBus().unregister(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logger(TAG);
        setContentView(R.layout.scr2_edit_keyboard_act);
        m3EmptyKeyBoardLayout = (ScrollView) findViewById(R.id.empty_keybord_layout);
        mHeaderText = (TextView) findViewById(R.id.tv_header);
        mAddbtn = (ImageButton) findViewById(R.id.add_btn);
        m3FavorateStickersButton = (ImageButton) findViewById(R.id.starbtn);
        m3FavorateStickersButton.setOnClickListener(this);
        mHeaderText.setOnClickListener(this);
        m3EmptyKeyBoardLayout.setVisibility(View.VISIBLE);
        mAddbtn.setOnClickListener(this);

        // if there are already packs in the keyBoard then show manage activity directly
        ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails> packsListTobeAddedToKeyBoard = HiArtApplicationClass.getKeyBoardPacksData(E1_KeyboardTutorialActivity.this);
        // The redirect still lets the rest of onCreate run and wire its listeners; finishing only
        // takes effect after onCreate returns.
        if (packsListTobeAddedToKeyBoard != null && packsListTobeAddedToKeyBoard.size() > 0) {
            HiArtUtilities.startNewActivity(E1_KeyboardTutorialActivity.this, new Intent(E1_KeyboardTutorialActivity.this, E2_KeyboardManageActivity.class));
            HiArtUtilities.finishThisActivityWithFadeOut(E1_KeyboardTutorialActivity.this);
        }
        findViewById(R.id.learn_how_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View arg0) {
                // Each tutorial tap is logged to both Flurry and Mixpanel under the same event
                // name before the tutorial screen opens.
                HiArtUtilities.logFlurryEvent("Learn_how_hit");
                HiArtUtilities.logMixPanelEvent(E1_KeyboardTutorialActivity.this, "Learn_how_hit");
                HiArtUtilities.startNewActivity(E1_KeyboardTutorialActivity.this, new Intent(E1_KeyboardTutorialActivity.this, E3_ViewTutorialActivity.class));
            }
        });
        findViewById(R.id.promo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View arg0) {
                showEnterPromoPopUp("", PROMOCODE_ERROR);

            }
        });


        findViewById(R.id.logoutfrom_hiart_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View arg0) {
                HiArtUtilities.logFlurryEvent("App_Logout");
                HiArtUtilities.logMixPanelEvent(E1_KeyboardTutorialActivity.this, "App_Logout");

                // The logged-out status is saved before the sign-up screen starts, so the saved
                // state already reads logged out when it opens.
                MyPrefManager.saveData(E1_KeyboardTutorialActivity.this, MyPrefManager.USER_LOGIN_STATUS, HiArtConstants.LoginStatus.LOGGED_OUT);
                Intent mSignInIntent = new Intent(E1_KeyboardTutorialActivity.this, SU2_0SignUpActivity.class);
                //The user will be Sign in again
                mSignInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                HiArtUtilities.startNewActivity(E1_KeyboardTutorialActivity.this, mSignInIntent);
                HiArtUtilities.finishThisActivityWithFadeOut(E1_KeyboardTutorialActivity.this);
            }
        });

        findViewById(R.id.back_on_editkeybord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View arg0) {
                HiArtUtilities.finishThisActivityWithFadeOut(E1_KeyboardTutorialActivity.this);
            }
        });
    }

    @Override
    public void onClick( View v) {
        switch (v.getId()) {
            // the star button opens the keyboard manage screen directly
            case R.id.starbtn:
                // Unlike the redirect in onCreate, this uses plain startActivity and finish,
                // without the fade helpers.
                Intent mYKeyboardintent = new Intent(this, E2_KeyboardManageActivity.class);
                startActivity(mYKeyboardintent);
                finish();
                break;
            case R.id.add_btn:
                // The add button only closes this screen.
                HiArtUtilities.finishThisActivityWithFadeOut(this);
                break;
            default:
                break;
        }
    }

    private void showEnterPromoPopUp(String m_InfoMsg, int statusofReedem) {
        // Each call builds a new dialog and stores it in mDialog; the click handlers dismiss
        // whatever mDialog holds when they run, which is the latest one.
        mDialog = new Dialog(E1_KeyboardTutorialActivity.this, R.style.Dialog_No_Border);
        mDialog.setContentView(R.layout.promocode_popup);
        final EditText edtPromocode = (EditText) mDialog.findViewById(R.id.promo_edittext);
        Button mRedeembtn = (Button) mDialog.findViewById(R.id.promoenterbutton);
        TextView mCanceltext = (TextView) mDialog.findViewById(R.id.canceltext);
        TextView mInfoText = (TextView) mDialog.findViewById(R.id.infotext);
        mInfoText.setText(m_InfoMsg);
        // Status 0 marks a successful redemption and shows the message in teal; any other status,
        // such as -1 for a 403 reply, shows it in red.
        if (statusofReedem == 0) {
            mInfoText.setTextColor(Color.parseColor("#A0DBD7"));
        } else {
            mInfoText.setTextColor(Color.parseColor("#f44b4b"));
        }
        mRedeembtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View arg0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard opened for the code field, using that field's window
                // token, before the dialog is dismissed.
                imm.hideSoftInputFromWindow(edtPromocode.getWindowToken(), 0);
                mDialog.dismiss();
                String PromoCodeEntered = edtPromocode.getText().toString();
                // getText().toString() does not return null, so only an empty entry is filtered
                // here; it closes the popup without calling the service.
                if (PromoCodeEntered != null && PromoCodeEntered.length() > 0) {
                    hitPromoWebservice(PromoCodeEntered);
                }
            }
        });
        mCanceltext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View arg0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtPromocode.getWindowToken(), 0);
                mDialog.dismiss();
            }
        });
        // A redeem result that comes after the user left has no window to show in.
        if (!isFinishing())
            mDialog.show();
    }

    private void hitPromoWebservice(final String promocodeEntered) {
        // The user id is read from preferences and cast to String, so it must have been saved as a
        // String.
        String userId = (String) MyPrefManager.getData(getApplicationContext(), MyPrefManager.USER_ID_STRING);
        // The progress dialog shown here is dismissed in both the success and the failure
        // callback.
        HiArtProgressdialog.showProgressDialog(this);
        WebserviceBuilder.HeatPromoCodeWebservice mHeatPromoWebservice = ServiceClient.getInstance().getClient(E1_KeyboardTutorialActivity.this, WebserviceBuilder.HeatPromoCodeWebservice.class);
        mHeatPromoWebservice.checkPromocode(userId, promocodeEntered, new Callback<PromoCodeResponce>() {

            @Override
            public void success( PromoCodeResponce promoCodeResponce,  Response response) {
                HiArtProgressdialog.dismissProgressDialog();
                checkReedemStatusAndShowAlert(promoCodeResponce, promocodeEntered);
            }

            @Override
            public void failure( RetrofitError error) {
                HiArtProgressdialog.dismissProgressDialog();
                // A network or parsing failure shows a toast with the error text and does not
                // reopen the popup.
                HiArtUtilities.showToast(getApplicationContext(), "Error " + error.getMessage());
            }
        });
    }

    private void checkReedemStatusAndShowAlert( PromoCodeResponce promoResponce, String promocodeEntered) {
        // Only two codes lead anywhere. The success code reopens the popup with the server message
        // in teal, and 403 reopens it with the error message in red. Any other code ends the flow
        // with no message shown.
        switch (promoResponce.getErrorCode()) {
            case HiArtConstants.Response.SUCESS:
                // The returned pack id must match a known package, since both analytics calls read
                // its fields right after.
                OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails PackToBuy = HiArtApplicationClass.findThisPackageUsingId(promoResponce.getPackId());
                createJsonandlogMixPanelEvent(this, PackToBuy, "Promo_Redeemed_Successfully", promocodeEntered);
                createMapandLogFlurryEvent(this, PackToBuy, "Promo_Redeemed_Successfully", promocodeEntered);


                // The duplicate check keeps a redeemed pack from being added to the keyboard
                // twice; the pack is marked as added before it is stored.
                if (!HiArtApplicationClass.checkIfThisPackageAlreadyPresentInKeyBoard(PackToBuy, this)) {
                    PackToBuy.m_isThisPackAddedToKeyboard = true;
                    HiArtApplicationClass.addThisPackgeToKeybord(PackToBuy, this, "Promo_Redeemed_Successfully");
                }
                // Reopening the popup after success shows the server's message and lets the user
                // enter another code.
                showEnterPromoPopUp(promoResponce.getMessage(), 0);
                break;
            case 403:
                showEnterPromoPopUp(promoResponce.getError_message(), -1);
                break;
            default:
                break;
        }
    }

    /**
     * Event object carrying one message string; being a non-static inner class, an instance can
     * only be made through an instance of this activity.
     */
    public class HiArtHeaderClickEvent {
        public String message;

        public HiArtHeaderClickEvent( String message) {
            this.message = message;
        }
    }

    /**
     * The Flurry parameters use the same five keys as the Mixpanel data below. The artist name
     * comes from the first artist, so the artists list must hold at least one entry or get(0)
     * throws.
     */
    public void createMapandLogFlurryEvent( Context mContext,  OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packDetailsToBeSaved,  String flurryEventType,  String mSearchedTerm) {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("pack_price", packDetailsToBeSaved.m_PriceOfthisPackage);
        articleParams.put("pack_name", packDetailsToBeSaved.title);
        // The id is stored as text because the map holds only strings; for example, id 42 becomes
        // "42".
        articleParams.put("pack_id", Integer.toString(packDetailsToBeSaved.id));
        articleParams.put("artist_name", packDetailsToBeSaved.artists.get(0).art_name);
        articleParams.put("promo_code_entered", mSearchedTerm);
        HiArtUtilities.logFlurryEvent(flurryEventType, articleParams);
    }

    public void createJsonandlogMixPanelEvent( Context mContext,  OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packDetailsToBeSaved,  String mixpanelEventType,  String mSearchedTerm) {
        //recording the events in Mixpanel
        JSONObject mixPanelData = new JSONObject();
        // If any put throws, the keys after it are skipped, but the event is still sent below with
        // whatever was added.
        try {
            mixPanelData.put("pack_price", packDetailsToBeSaved.m_PriceOfthisPackage);
            mixPanelData.put("pack_name", packDetailsToBeSaved.title);
            mixPanelData.put("pack_id", Integer.toString(packDetailsToBeSaved.id));
            mixPanelData.put("artist_name", packDetailsToBeSaved.artists.get(0).art_name);
            mixPanelData.put("promo_code_entered", mSearchedTerm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HiArtUtilities.logMixpanelEvent(mContext, mixpanelEventType, mixPanelData);
    }
}
