/*
 * Shows a Google map whose behaviour depends on a mode taken from the launching intent, and in the
 * set mode sends the chosen camera position to a server. onCreate reads the position, zoom and url
 * extras into fields, then asks for the map asynchronously. onMapReady stores the map and calls
 * mapInit, which first makes sure fine location permission is held, passing through the permission
 * callbacks or the app settings screen until it is granted or the screen closes. mapInit then
 * places the camera, markers and mode-specific views from the fields. The location settings check
 * and the retrying current-location lookup share one API client and a main-thread handler, and the
 * server reply arrives in mMapInfoHandler.
 */
package jp.co.obdeto;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Locale;

import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.Utils;

import org.json.JSONObject;

public class MapActivity extends AppCompatActivity
        implements OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    private static final String TAG = "MapActivity";

    /**
     * Built lazily by the first moveToMyLocation call and reused afterwards; its connection
     * follows this activity's lifecycle through enableAutoManage.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Created with the activity on the main thread, so runnables posted here, such as the delayed
     * moveCurrentLocation retries, run on the UI thread where the map may be touched.
     */
    private final Handler executeOnUiThreadHandler = new Handler();

    // パーミッションリクエスト用定数
    public static final int REQUEST_ENABLE_LOCATION_CODE = 1;
    /**
     * Used for both the runtime permission request and the app details settings screen, so both
     * results lead back to the same mapInit call.
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION = 2;

    /**
     * Shown while the map-info request is pending; set to null in onDestroy so a late server reply
     * skips the dismissed dialog.
     */
    private LoadingDialog mLoadingDialog;

    private GoogleMap mMap;
    /**
     * Zero on either axis is treated by mapInit as no position, so the camera is left at the map's
     * starting view unless both coordinates are non-zero.
     */
    private double mLatitude = 0.0;
    private double mLongitude = 0.0;
    /**
     * Overridable by the zoom extra or the size query parameter, and also used by
     * moveCurrentLocation and the external map link.
     */
    private float mZoom = 15.0f;
    private String mTitle = "";
    private String mAddress = "";
    private String mHostId = "";
    private String mDuniqid = "";

    /**
     * MODE_POSITION comes from the position extra, MODE_SET and MODE_VIEW from the url host; the
     * initial 0 matches none of them, so mapInit then adds no marker and changes no mode-specific
     * views.
     */
    public static final int MODE_POSITION = 9;
    public static final int MODE_SET = 1;
    public static final int MODE_VIEW = 2;
    private int mode = 0;

    /**
     * The three connection callbacks do nothing; the activity implements them only so it can be
     * registered on the GoogleApiClient builder, and the settings check result arrives through its
     * own callback instead.
     */
    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mLoadingDialog = new LoadingDialog(this);

        Intent intent = getIntent();

        // The position extra is expected as latitude and longitude joined by a colon, for example
        // 35.5:139.7 giving mLatitude 35.5 and mLongitude 139.7. Any other part count leaves both
        // at 0.0 but still selects MODE_POSITION, while a number that fails to parse throws before
        // the mode is set.
        if(intent.hasExtra("position")) {
            try {
                String position = intent.getStringExtra("position");
                String[] positions;
                String delimiter = ":";

                positions = position.split(delimiter, 0);
                if (positions.length == 2) {
                    mLatitude = Double.valueOf(positions[0]);
                    mLongitude = Double.valueOf(positions[1]);
                }
                mode = MODE_POSITION;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Zoom arrives as a string; an unparsable value keeps the 15.0 default.
        if(intent.hasExtra("zoom")) {
            try {
                mZoom = Float.valueOf(intent.getStringExtra("zoom"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Parsed after the position extra, so a valid url replaces the mode and coordinates set
        // above; failures inside loadParams, such as a url without a scheme, end in the catch
        // below with whatever fields were already written.
        if(intent.hasExtra("url")) {
            try {
                loadParams(intent.getStringExtra("url"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Map setup waits for onMapReady; the cast assumes the layout holds a SupportMapFragment
        // with this id.
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity, and clearing the
        // field makes mMapInfoHandler and onMapSetButton skip it.
        if(mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The one-second delay gives the newly enabled location service time to produce a fix
            // before moveCurrentLocation looks for one; if none appears, that method keeps
            // retrying by itself.
            case REQUEST_ENABLE_LOCATION_CODE:
                // 位置情報設定画面から戻ってきた場合の処理
                if (resultCode == Activity.RESULT_OK) {
                    // 位置情報サービスが有効化された場合の処理
                    executeOnUiThreadHandler.postDelayed(new Runnable() {
                        public void run() {
                            moveCurrentLocation();
                        }
                    }, 1000);
                }
                break;
            // This code is shared by the runtime permission request and the app settings screen
            // opened from the dialog below. Both paths call mapInit once the permission is
            // granted, and otherwise close this screen.
            case REQUEST_ACCESS_FINE_LOCATION:
                // アプリの位置情報サービス設定画面から戻ってきた場合の処理
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // 権限設定が無効である場合の処理
                    finish();
                    return;
                }
                mapInit();
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ACCESS_FINE_LOCATION:
                // grantResults can be empty when the request is interrupted, hence the length
                // check before reading the single requested permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 権限取得成功時の処理
                    mapInit();
                } else {
                    // 権限取得失敗時の処理
                    // 権限取得が二度目以降かを判定
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // 二度目以降
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // When no rationale should be shown after a denial, the system no longer
                        // shows the prompt, so the only path left is the app details settings
                        // screen, whose return is handled in onActivityResult under the same
                        // request code. On a first denial the screen simply closes.
                        AlertDialog dialog = builder.setTitle(getString(R.string.permission_required_title, "位置情報" )).setMessage(getString(R.string.permission_required_msg, "位置情報")).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // 設定画面に遷移
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, REQUEST_ACCESS_FINE_LOCATION);
                                    }
                                })
                                .create();
                        dialog.show();
                    } else {
                        // 初回
                        finish();
                    }
                }
                break;
        }
    }
    /**
     * Reads a custom-scheme url into the fields. Host mapset selects MODE_SET with hostid, Duniqid
     * and size; host mapview selects MODE_VIEW with title, addr, size, lon and lat. It returns
     * false for a null parse, another scheme or an unknown host, leaving the mode unchanged in the
     * last two cases. For example host mapview with lat=35.0 and size=17 gives mode 2, mLatitude
     * 35.0 and mZoom 17.0, and keeps the earlier longitude because lon is absent.
     */
    private boolean loadParams(String url) {
        L.d(TAG, "url:" + url);

        Uri uri = Uri.parse(url);
        if( uri == null) {
            return false;
        }

        if( !uri.getScheme().equalsIgnoreCase("obdeto") ) {
            Utils.showToast("Schemeに、machicomiが含まれていません。", this);
            return false;
        }

        if( uri.getHost().equalsIgnoreCase("mapset") ) {
            mode = MODE_SET;
            mHostId = getParameter(uri, "hostid");
            mDuniqid = getParameter(uri, "Duniqid");
            String size = getParameter(uri, "size" );
            // Parsed with Float.valueOf, so a malformed size throws here after the mode is already
            // MODE_SET.
            if( size != null ) {
                mZoom = Float.valueOf(size);
            }

        } else if(uri.getHost().equalsIgnoreCase("mapview")) {
            mode = MODE_VIEW;
            String title = getParameter(uri, "title");
            mTitle = title != null ? title : "";
            String address = getParameter(uri, "addr");
            mAddress = address != null ? address : "";
            String size = getParameter(uri, "size" );
            if( size != null ) {
                mZoom = Float.valueOf(size);
            }
            String longitude = getParameter(uri,"lon");
            if (longitude != null) {
                mLongitude = Double.valueOf(longitude);
            }
            String latitude = getParameter(uri,"lat");
            if (latitude != null) {
                mLatitude = Double.valueOf(latitude);
            }

        } else {
            return false;
        }

        return true;
    }

    /**
     * Turns any exception from reading the query, such as on a non-hierarchical uri, into null,
     * which callers treat as an absent parameter.
     */
    private String getParameter(Uri uri, String name) {
        try {
            return uri.getQueryParameter(name);
        } catch ( Exception e ) {
            return null;
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map must be stored before mapInit, because mapInit and every later permission
        // callback that reaches it use mMap.
        this.mMap = map;
        mapInit();
    }

    /**
     * Runs after the map is ready and again from the permission callbacks. Without fine location
     * permission it only requests it and returns, so everything below runs only once permission is
     * held. It then enables the my-location layer, moves a map control, sets the camera from the
     * fields and builds the screen for the current mode.
     */
    private void mapInit() {

        // アプリの権限があるかチェック
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
            return;
        }

        LatLng latlng = new LatLng(mLatitude, mLongitude);

        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setMyLocationEnabled(true);

        // 現在地ボタンを右下に移動
        View mapFrg = (View) this.findViewById(R.id.map).findViewById(1).getParent();
        // The view with id 2 beside the view with id 1 inside the map fragment is re-anchored from
        // the top to the bottom of its RelativeLayout parent, with right and bottom margins of 10
        // and 110 dp; at density 2.0 these become 20 and 220 pixels. The cast fails if that parent
        // is not a RelativeLayout.
        View toolBtn = mapFrg.findViewById(2);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolBtn.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(0, 0, (int)DPtoPX(10.0f), (int)DPtoPX(110.0f));

        UiSettings settings = mMap.getUiSettings();
        //マップ上にズーム(＋/-)ボタンを表示
        settings.setZoomControlsEnabled(true);
        //コンパスボタンを表示
        settings.setCompassEnabled(true);

        //地図の指定
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.target(latlng);		//中心座標
        builder.zoom(mZoom);				//大体１倍につき縮尺が半分になる(0~21)
        CameraPosition cameraPos = builder.build();
        // Both coordinates must be non-zero; with the 0.0 defaults from a missing position the
        // camera stays where the map starts, and in MODE_SET it is moved further below.
        if(mLatitude != 0 && mLongitude != 0) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
        }
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Returning false lets the map still run its default centering on the current
                // location, after moveToMyLocation has asked for location settings to be enabled.
                moveToMyLocation( MapActivity.this );
                return false;
            }
        });

        // In MODE_SET the user picks a spot by panning under the fixed center mark; the set button
        // later sends the camera target, not the stored fields.
        if(mode == MODE_SET) {
            findViewById(R.id.detail_content).setVisibility(View.GONE);

            ((TextView)findViewById(R.id.tv_activityTitle)).setText(getString(R.string.map_title_set));
            //中心にマークを表示
            findViewById(R.id.map_center_mark).setVisibility(View.VISIBLE);

            findViewById(R.id.btn_map_set).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_map_set).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMapSetButton();
                }
            });

            // The settings check may open a system dialog whose result arrives later in
            // onActivityResult. Meanwhile the last known location from the best enabled provider
            // centers the camera at once, keeping mZoom because the builder is reused. If no
            // provider is enabled or permission is missing, the exception is printed and the
            // camera stays put.
            moveToMyLocation( this );
            try {
                LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                Location currentLocation = manager.getLastKnownLocation( manager.getBestProvider(criteria, true) );
                if( currentLocation != null ) {
                    builder.target( new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()) );
                    cameraPos = builder.build();
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if(mode == MODE_VIEW) {
            ((TextView)findViewById(R.id.tv_activityTitle)).setText(getString(R.string.map_title_location));
            // The details panel is shown only when a title or an address was supplied; otherwise
            // its visibility stays as the layout defines and the open button gets no listener.
            if(!mTitle.equals("") || !mAddress.equals("")) {
                findViewById(R.id.detail_content).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.detail_title)).setText(getWhiteText(mTitle));
                ((TextView)findViewById(R.id.detail_address)).setText(getWhiteText(mAddress));
                findViewById(R.id.btn_map_open).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMapOpenButton();
                    }
                });
            }
            // The pin is placed at the stored coordinates even when they are 0.0, unlike the
            // camera move above.
            MarkerOptions options = new MarkerOptions();
            options.position(latlng);
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_map_pin));
            mMap.addMarker(options);

        } else if(mode == MODE_POSITION) {
            MarkerOptions options = new MarkerOptions();
            options.position(latlng);
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_map_pin));
            mMap.addMarker(options);
        }
    }

    private void onMapOpenButton() {
        // Locale.US keeps the decimal separator a dot, so latitude 35.5, longitude 139.7 and zoom
        // 15 produce q=35.500000,139.700000 and z=15.0 regardless of the device language.
        String param = String.format(Locale.US, "geo:0,0?q=%f,%f&z=%.1f", mLatitude, mLongitude, mZoom );
        Uri uri = Uri.parse( param );
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void onMapSetButton() {
        // The camera target is whatever the user centered under the mark, and its zoom replaces
        // mZoom in the request; hostid comes from preferences rather than from the url field.
        CameraPosition position = mMap.getCameraPosition();
        L.d(TAG,"map lat:" + position.target.latitude + " lon:" + position.target.longitude);

        if(mLoadingDialog != null) {
            mLoadingDialog.show();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", "https://api.example/setMapInfo.php");
        params.put("keyid", Utils.KEY_ID);
        params.put("hostid", PreferenceUtils.getHostId());
        params.put("Duniqid", mDuniqid);
        params.put("lon", String.valueOf(position.target.longitude));
        params.put("lat", String.valueOf(position.target.latitude));
        params.put("size", String.valueOf(position.zoom));
        // The reply is delivered to mMapInfoHandler, which closes the dialog shown above.
        Utils.LoadJSON(this, mMapInfoHandler, null, params, Utils.JsonType.MAP_INFO);
    }
    /**
     * Handles the map-info reply on the thread that created the activity. A raw reply containing
     * the local error marker, or JSON with an error member, shows a failure toast and keeps the
     * screen open for another try; any other parseable JSON sets RESULT_OK and closes the screen.
     * A null obj or unparseable text is caught and only printed, again leaving the screen open.
     */
    public final Handler mMapInfoHandler = new Handler() {

        @Override
        public synchronized void handleMessage(Message msg) {
            try {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                String jsonString = msg.obj.toString();
                L.d(TAG, "jsonString::" + jsonString);
                /**
                 * jsonの解析
                 */
                //ローカルエラー
                if (jsonString.contains("{\"local_error\": \"local_error\"}")) {
                    Toast.makeText(MapActivity.this, "通信に失敗しました。", Toast.LENGTH_LONG).show();
                    return;
                }

                JSONObject json = new JSONObject(jsonString);
                //JSON エラー
                if (json.has("error")) {
                    // The error value is read as a string and parsed again, so it must itself be
                    // JSON object text; otherwise the exception skips the toast.
                    JSONObject errorObject = new JSONObject(json.getString("error"));

                    if (errorObject.has("code")) {
                        L.d(TAG, "ERROR CODE::" + errorObject.getString("code"));
                    }

                    Toast.makeText(MapActivity.this, "通信に失敗しました。", Toast.LENGTH_LONG).show();
                    return;
                }

                setResult(RESULT_OK);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Counts consecutive moveCurrentLocation attempts that found no location; reset to zero on
     * success.
     */
    private int mLocationError = 0;
    /**
     * Asks Google Play services whether the device location settings satisfy a balanced-power
     * request; the intervals only describe that request, and no updates are subscribed. When a
     * resolution is required, the system dialog is started with REQUEST_ENABLE_LOCATION_CODE and
     * onActivityResult continues from there; every other outcome, including success, does nothing
     * here.
     */
    public void moveToMyLocation( final AppCompatActivity activity ) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(3000);
        locationRequest.setFastestInterval(500);
        LocationSettingsRequest.Builder locationSettingsRequestBuilder =
                new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        locationSettingsRequestBuilder.setAlwaysShow(true);

        // Built once, because enableAutoManage binds the client to the activity and may be done
        // only once per activity; later calls reuse it.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(activity.getApplicationContext())
                    .enableAutoManage(activity, this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        PendingResult<LocationSettingsResult> pendingResult = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, locationSettingsRequestBuilder.build());

        pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    // 位置情報の設定を行うダイアログを出す
                    try {
                        status.startResolutionForResult(activity, REQUEST_ENABLE_LOCATION_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    /**
     * Prefers the map's own location layer fix and falls back to the coarse last known location.
     * Each miss schedules another try one second later on the UI handler, up to ten attempts in a
     * row: the tenth miss raises mLocationError to 10 and stops scheduling. A hit resets the count
     * and animates the camera to the fix at mZoom. Missing permission is caught as
     * SecurityException and logged.
     */
    public void moveCurrentLocation() {
        L.d(TAG, "moveCurrentLocation()");
        try {
            Location currentLocation = mMap.getMyLocation();
            L.d(TAG, "currentLocation:" + currentLocation);
            if(currentLocation == null) {
                Criteria criteria = new Criteria();
                //精度を低く指定
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                currentLocation = locationManager.getLastKnownLocation( locationManager.getBestProvider(criteria, true) );
            }
            if(currentLocation == null) {
                mLocationError++;
                if(mLocationError < 10) {
                    executeOnUiThreadHandler.postDelayed(new Runnable() {
                        public void run() {
                            moveCurrentLocation();
                        }
                    }, 1000);
                }
            } else {
                mLocationError = 0;
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), mZoom ));
            }
        } catch (SecurityException e) {
            //permissionがないときに処理
            L.d("SWT Error", e.getLocalizedMessage());
        }
    }

    /**
     * Wraps the text in a font tag so that Html.fromHtml renders it white on the details panel.
     */
    private Spanned getWhiteText( String text ) {
        return Html.fromHtml(String.format("<FONT COLOR='#FFFFFF'>%s</font>", text));
    }

    /**
     * Multiplies by the display density, so 10 dp is 30 pixels at density 3.0; callers truncate
     * the result with an int cast.
     */
    private float DPtoPX(float dpVal) {
        return (dpVal * getResources().getDisplayMetrics().density);
    }

}
