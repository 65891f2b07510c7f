/*
 * Manages the keyboard-packs screen: it loads the packs added to the keyboard into a static list
 * and shows them as pager tabs after a leading favourites tab, and it lets the user redeem a promo
 * code. The pager is rebuilt from fresh data in onCreate, on every resume and on each
 * package-update event; when that event finds no packs, the screen hands over to the tutorial
 * screen. Promo redemption runs in order: popup, then a web request under a progress dialog, then
 * a response check that may add the redeemed pack and reopens the popup with the outcome. Each
 * pack fragment reads the static list by index, so the list must be filled before the pager
 * creates fragments.
 */
package com.belviren.belviren.pack3.mainscreen.editkeyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStripForKeyboard;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.HiArtKeyboardUpdateListner;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.modelclasses.PromoCodeResponce;
import com.belviren.belviren.pack0.network.ServiceClient;
import com.belviren.belviren.pack0.network.WebserviceBuilder;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.HiArtProgressdialog;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack1.signup.BaseFlurryFragmentActivity;
import com.belviren.belviren.pack3.mainscreen.ApplandingActivity;
import com.squareup.otto.Subscribe;
import com.widgets.TextViewPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class E2_KeyboardManageActivity extends BaseFlurryFragmentActivity {
    /**
     * Holds the latest promo popup; each showEnterPromoPopUp call replaces it, and the button
     * listeners dismiss whichever dialog this field holds at the moment of the click.
     */
    private Dialog dialog;
    private ViewPager mPackageDisplayViewPager;
    private PagerSlidingTabStripForKeyboard mPagerSlidingTabStrip;
    private E2_KeyboardManagerVPagerAdapter adapter;
    private E2_KeyboardManageActivity currentActivity;
    private TextViewPlus headerTextView;
    /**
     * Status passed to the popup for an error message; any value other than 0 gives the error
     * colour.
     */
    final private int PROMOCODE_ERROR = -1;

    /**
     * Packs currently on the keyboard, shared by static reference with E2_KeyboardPackageFragment,
     * which picks its pack by the index the pager adapter passes; it is reassigned on every
     * rebuild.
     */
    static ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails>mPackageDetailsList;

    @Override
    public void onStart() {
        super.onStart();
        // Registering lets the event bus deliver KillYourSelf and HiArtKeyboardUpdateListner
        // events to the subscriber methods below.
        HiArtApplicationClass.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once gone, this screen no longer handles KillYourSelf or package-update events.
        HiArtApplicationClass.getEventBus().unregister(this);
    }

    /**
     * Closes this screen whenever a KillYourSelf event is posted on the bus.
     */
    @Subscribe
    public void onKeyboardOpenned(KillYourSelf event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the pager on every return so that packs added or removed on other screens show
        // up; this also moves the selection back to the favourites tab.
        setUpViewPager();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe
    public void onHiArtKeyboardPackageUpdate(HiArtKeyboardUpdateListner event) {
        try {
            try {
                // Rereads the stored packs; when at least one remains, the pager is rebuilt,
                // otherwise the screen fades out and opens the keyboard tutorial instead.
                mPackageDetailsList = HiArtApplicationClass.getKeyBoardPacksData(this);
                if (mPackageDetailsList != null && mPackageDetailsList.size() != 0) {
                    setUpViewPager();
                } else {
                    HiArtUtilities.finishThisActivityWithFadeOut(this);
                    HiArtUtilities.startNewActivity(this, new Intent(this,
                            E1_KeyboardTutorialActivity.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentActivity = this;

        // The layout must be set before setUpViewPager, which looks up the header, pager and tab
        // strip in it.
        setContentView(R.layout.scr5_e2_keyboardmanager_act_layout);

        setUpViewPager();

        findViewById(R.id.fullpackscreen_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiArtUtilities.finishThisActivityWithFadeOut(E2_KeyboardManageActivity.this);
            }
        });

        findViewById(R.id.promo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup with no message; the status -1 only picks the colour of that
                // empty text.
                E2_KeyboardManageActivity.this.showEnterPromoPopUp("", -1);
            }
        });
    }


    private void setUpViewPager() {
        headerTextView = (TextViewPlus) findViewById(R.id.fullpack_act_header_text);
        // A null result becomes an empty list so the adapter still has a favourites page: with 0
        // packs the pager shows one page, and with 3 packs it shows four.
        mPackageDetailsList = HiArtApplicationClass.getKeyBoardPacksData(this);
        headerTextView.setText("MY KEYBOARD");
        mPackageDisplayViewPager = (ViewPager) findViewById(R.id.detail_view_pager);
        if (mPackageDetailsList == null) {
            mPackageDetailsList = new ArrayList<OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails>();
        }
        // A new adapter is made on each call, so pages and their fragments are recreated from the
        // list just read.
        adapter = new E2_KeyboardManagerVPagerAdapter(getSupportFragmentManager(), mPackageDetailsList, currentActivity);
        mPackageDisplayViewPager.setAdapter(adapter);
        mPackageDisplayViewPager.setCurrentItem(0);

        mPagerSlidingTabStrip = (PagerSlidingTabStripForKeyboard) findViewById(R.id.tabslider);
        mPagerSlidingTabStrip.setViewPager(mPackageDisplayViewPager);
        // The tab strip's extra button opens the landing screen and then closes this one.
        mPagerSlidingTabStrip.setmExtraButtonClickListner(new PagerSlidingTabStripForKeyboard.OnExtraButtonClick() {
            @Override
            public void onExtraButtonClicked() {
                HiArtUtilities.startNewActivity(E2_KeyboardManageActivity.this, new Intent(E2_KeyboardManageActivity.this,
                        ApplandingActivity.class));
                HiArtUtilities.finishThisActivityWithFadeOut(E2_KeyboardManageActivity.this);
            }
        });
    }

    /**
     * This method is to call the dialogbox for Enter promo popup
     *
     * @param infomsg message shown in the popup
     * @param status  0 shows the message as success, anything else as error
     */
    private void showEnterPromoPopUp(String infomsg, int status) {
        dialog = new Dialog(this, R.style.Dialog_No_Border);
        dialog.setContentView(R.layout.promocode_popup);

        final EditText edtPromocode = (EditText) dialog.findViewById(R.id.promo_edittext);
        Button mRedeembtn = (Button) dialog.findViewById(R.id.promoenterbutton);
        TextView mCanceltext = (TextView) dialog.findViewById(R.id.canceltext);
        TextView mInfoText = (TextView) dialog.findViewById(R.id.infotext);
        mInfoText.setText(infomsg);
        // Status 0 colours the message as success; -1 and any other value use the error colour.
        if (status == 0) {
            mInfoText.setTextColor(Color.parseColor("#A0DBD7"));
        } else {
            mInfoText.setTextColor(Color.parseColor("#f44b4b"));
        }
        mRedeembtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard tied to the code field before the dialog goes away.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtPromocode.getWindowToken(), 0);
                dialog.dismiss();
                String promoEntered = edtPromocode.getText().toString();
                // An empty code just closes the popup without sending any request.
                if (promoEntered != null && promoEntered.length() > 0) {
                    hitPromoWebservice(promoEntered);
                }
            }
        });
        mCanceltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtPromocode.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        // A redeem result that comes after the user left has no window to show in.
        if (!isFinishing())
            dialog.show();
    }

    /**
     * This method is to hit the webservice to check the promocode is valid or not
     *
     * @param promocodeEntered the promo code typed by the user
     */
    private void hitPromoWebservice(final String promocodeEntered) {
        // The user id stored in preferences is sent along with the code.
        final String userId = (String) MyPrefManager.getData(getApplicationContext(), MyPrefManager.USER_ID_STRING);
        // The progress dialog stays up until one of the two callbacks below dismisses it.
        HiArtProgressdialog.showProgressDialog(this);
        WebserviceBuilder.HeatPromoCodeWebservice mHeatPromoWebservice = ServiceClient.getInstance().getClient(
                this,
                WebserviceBuilder.HeatPromoCodeWebservice.class);
        mHeatPromoWebservice.checkPromocode(userId, promocodeEntered, new Callback<PromoCodeResponce>() {
            @Override
            public void failure(RetrofitError error) {
                HiArtProgressdialog.dismissProgressDialog();
                // On a network or server failure only a toast with the error message appears; the
                // popup is not reopened.
                HiArtUtilities.showToast(getApplicationContext(), "Error " + error.getMessage());
            }

            @Override
            public void success(PromoCodeResponce promoResponce, Response response) {
                HiArtProgressdialog.dismissProgressDialog();
                // The entered code is passed on only so it can be recorded in the analytics
                // events.
                checkReedemStatusAndShowAlert(promoResponce, promocodeEntered);
            }
        });
    }

    /**
     * This method checks the promo response, adds the redeemed pack to the keyboard on success
     * and shows the result in the promo popup
     *
     * @param promoResponce    the webservice response
     * @param promocodeEntered the promo code typed by the user
     */
    private void checkReedemStatusAndShowAlert(PromoCodeResponce promoResponce, String promocodeEntered) {
        int errorcode = promoResponce.getErrorCode();
        // Only success and 403 produce a popup; any other error code leaves the screen as it was,
        // with the progress dialog already dismissed.
        switch (errorcode) {
            case HiArtConstants.Response.SUCESS:
                // The redeemed pack is looked up by the id in the response, and the redemption is
                // logged to both analytics helpers before the keyboard is changed.
                OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packToBuy = HiArtApplicationClass.findThisPackageUsingId(promoResponce.getPackId());
                createJsonandlogMixPanelEvent(this, packToBuy, "Promo_Redeemed_Successfully", promocodeEntered);
                createMapandLogFlurryEvent(this, packToBuy, "Promo_Redeemed_Successfully", promocodeEntered);
                // A pack already on the keyboard is not added again, but the success popup is
                // still shown.
                if (!HiArtApplicationClass.checkIfThisPackageAlreadyPresentInKeyBoard(packToBuy,this)) {
                    packToBuy.m_isThisPackAddedToKeyboard = true;
                    HiArtApplicationClass.addThisPackgeToKeybord(packToBuy, this,"Promo_Redeemed_Successfully");
                }
                // Reopens the popup with the server's message in the success colour, ready for
                // another code.
                showEnterPromoPopUp(promoResponce.getMessage(), 0);
                break;
            case 403:
                // Response code 403 shows the server's error message in the error colour.
                showEnterPromoPopUp(promoResponce.getError_message(), PROMOCODE_ERROR);
                break;
        }
    }



    /**
     * Sends the pack's price, title, id, first artist name and the entered code as string
     * properties of the named event; for example, pack id 12 is sent as "12".
     */
    public void createMapandLogFlurryEvent(Context context, OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packageDetails, String event, String searchTerm) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("pack_price", packageDetails.m_PriceOfthisPackage);
        properties.put("pack_name", packageDetails.title);
        properties.put("pack_id", Integer.toString(packageDetails.id));
        properties.put("artist_name", packageDetails.artists.get(0).art_name);
        properties.put("promo_code_entered", searchTerm);
        HiArtUtilities.logFlurryEvent(event, properties);
    }

    /**
     * Builds the same five properties as a JSON object for the other analytics helper; if a put
     * fails, the exception is printed and the event is still logged with the keys added so far.
     */
    public void createJsonandlogMixPanelEvent(Context context, OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packageDetails, String event, String searchTerm) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("pack_price", packageDetails.m_PriceOfthisPackage);
            properties.put("pack_name", packageDetails.title);
            properties.put("pack_id", Integer.toString(packageDetails.id));
            properties.put("artist_name", packageDetails.artists.get(0).art_name);
            properties.put("promo_code_entered", searchTerm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HiArtUtilities.logMixpanelEvent(context, event, properties);
    }
}
