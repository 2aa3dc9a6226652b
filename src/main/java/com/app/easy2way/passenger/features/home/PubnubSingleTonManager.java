/*
 * Keeps one PubNub client for the passenger app, subscribes it to channels and turns incoming
 * messages into booking state and map markers. Messages on USERID_CHANNEL_NAME carry a "type" that
 * selects driver acceptance, cancellation or booking circulation. Each of these is written to
 * shared preferences, and the first two are also reported to the OnDismissListener. Messages on
 * any other channel are read as vehicle locations and merged into one of three static lists chosen
 * by carTypeId, while presence events reporting isOnline false drop the vehicle from its list.
 * Callers get the instance, set channel names, UUID and callbacks, then call subscribeChannels,
 * which attaches the single listener on first use.
 */
package com.app.easy2way.passenger.features.home;

import android.content.Context;
import android.util.Log;

import com.app.easy2way.passenger.shared.TransportDataBean;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.google.android.gms.maps.model.LatLng;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created single instance; the static lists and channel names live outside it, so they
 * carry over when destroyInsatance is followed by getInstance.
 */
public class PubnubSingleTonManager  {
    private static final String TAG = "PubnubSTManager";

    /**
     * Receives marker changes for the three vehicle lists; updateMarker is given the bean after
     * its lat/lng were overwritten, together with the position the bean held before.
     */
    public interface UpdateMapCallback {
        void addMarker(TransportDataBean carDataBean);
        void updateMarker(TransportDataBean updatecar, LatLng currentLatlng);
        void removeMarker(TransportDataBean removecar);
        void onAccptedBooking(String driverId, Double driverLat, Double driverLng);
    }
    /**
     * Told of the booking outcome from USERID_CHANNEL_NAME messages; onDriverAcceptedDismiss
     * receives the rideFare value as its message along with the driver's coordinates.
     */
    public interface OnDismissListener {
        void onDriverAcceptedDismiss(String message, double driver_lat, double driver_lng);
        void onNoDriverAcceptedDismiss();
    }

    OnDismissListener mOnDismissListener;

    public static final String KEY_SUBSCRIPTION = "YOUR_PUBNUB_SUBSCRIBE_KEY";
    public static final String KEY_PUBLISH = "YOUR_PUBNUB_PUBLISH_KEY";
    /**
     * Static so the listener can compare against them. USERID_CHANNEL_NAME decides which incoming
     * messages are booking events; AREA_CHANNEL_NAME is set by setAreaChannelName and not read in
     * this class.
     */
    public static String USERID_CHANNEL_NAME = "";
    public static String AREA_CHANNEL_NAME = "";

    Context context;
    private  PubNub mPubnub;
    private UpdateMapCallback mapCallback;
    /**
     * Per instance, so a new instance created after destroyInsatance attaches its own listener on
     * its first subscribeChannels call.
     */
    private boolean listenerAdded;
    /**
     * Shared by every instance and selected by carTypeId in updateOnlineCars and presence; entries
     * are matched by userId.
     */
    private static ArrayList<TransportDataBean> mEcarList = new ArrayList<TransportDataBean>();
    private static ArrayList<TransportDataBean> mEScooterList = new ArrayList<TransportDataBean>();

    private static ArrayList<TransportDataBean> mERikshawList = new ArrayList<TransportDataBean>();

    private static PubnubSingleTonManager instance = null;


    /**
     * getDriverLatLng stores into these two fields; despite its name it returns nothing.
     */
    double driver_lat,driver_lng;
    public void getDriverLatLng(double drier_lat, double driver_lng)
    {
        this.driver_lat=drier_lat;
        this.driver_lng=driver_lng;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }
    /**
     * Builds the client from the two keys with setSecure(true); the context is kept for the shared
     * preference writes made in message().
     */
    private PubnubSingleTonManager(Context context){
        this.context = context;
        PNConfiguration pnConfiguration=new PNConfiguration();
        pnConfiguration.setSubscribeKey(KEY_SUBSCRIPTION);
        pnConfiguration.setPublishKey(KEY_PUBLISH);
        pnConfiguration.setSecure(true);
        mPubnub = new PubNub(pnConfiguration);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument until destroyInsatance clears it.
     */
    public static PubnubSingleTonManager getInstance(Context context){
        if(instance==null){
            instance=new PubnubSingleTonManager(context);
        }
        return instance;
    }

    public static void setUserChannelName(String uuid){
        USERID_CHANNEL_NAME = uuid;
    }
    public static void setAreaChannelName(String channelName){
        AREA_CHANNEL_NAME = channelName;
    }

    /**
     * mPubnub is null only after destroyInsatance, so this logs when called on an instance that
     * was kept after being destroyed.
     */
    public void setupPubnubUUID(String uuid){
        if(mPubnub!=null){
            mPubnub.getConfiguration().setUuid(uuid);
        }else{
            Log.e(TAG, "instance initializer: pubnub is null,initiate instance" );
        }
    }

    /**
     * Leaves the listener attached and listenerAdded true, so a later subscribeChannels on this
     * instance reuses the same listener.
     */
    public void unsubscribeAll(){
        if(mPubnub!=null){
            mPubnub.unsubscribeAll();
        }
    }

    /**
     * Returns the live static list, not a copy; deleteAllCabs swaps in new lists, so a reference
     * taken before that keeps the old entries.
     */
    public ArrayList<TransportDataBean> getEcars(){
        return mEcarList;
    }

    public ArrayList<TransportDataBean> getEscooters(){
        return mEScooterList;
    }

    public ArrayList<TransportDataBean> getErikshaws(){
        return mERikshawList;
    }
    public void setMapCallback(UpdateMapCallback updateMapCallback)
    {
        mapCallback = updateMapCallback;
    }

    public void subscribeChannels(List<String> channels){
        // withPresence also subscribes to each channel's presence events, which is what feeds
        // presence() below.
        mPubnub.subscribe().channels(channels).withPresence().execute();
        for( String channel : channels){
            Log.w(TAG, "Subscribed to Channel : "+channel );
        }

        // One listener serves every later subscription of this client.
        if (!listenerAdded) {
            setsubscribeListener();
            listenerAdded = true;
        }
    }

    private void setsubscribeListener() {
        mPubnub.addListener(new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status) {

                System.out.println("message from  satuslistener" + status.toString());
                // cases fall through on purpose: a disconnect reconnects, a connect does not
                switch (status.getOperation()) {
                    case PNSubscribeOperation:
                        Log.e(TAG, "status: PNSubscribeOperation" );
                    case PNUnsubscribeOperation:
                        Log.e(TAG, "status: PNUnsubscribeOperation" );
                        switch(status.getCategory()){
                            case PNConnectedCategory:
                                Log.e(TAG, "status: PNConnectedCategory");
                            case PNReconnectedCategory:
                                Log.e(TAG, "status: PNReconnectedCategory");
                                break;
                            case PNDisconnectedCategory:
                                Log.e(TAG, "status: PNDisconnectedCategory");
                            case PNUnexpectedDisconnectCategory:
                                Log.e(TAG, "status: PNUnexpectedDisconnectCategory");
                                pubnub.reconnect();
                            case PNAccessDeniedCategory:
                                Log.e(TAG, "status: PNAccessDeniedCategory" );
                                break;
                            default:
                                return;
                        }
                    case PNHeartbeatOperation:
                        Log.e(TAG, "status: PNHeartbeatOperation" );
                        if(status.isError()){
                            pubnub.reconnect();
                        }
                        break;
                }

            }

            @Override
            public void message(PubNub pubnub, PNMessageResult message) {
                // Every message, location updates included, must carry a "type" field to get past
                // this guard; one without it returns here before any parsing.
                if (message == null || message.getChannel()==null || message.getMessage()==null || message.getMessage().getAsJsonObject()==null || message.getMessage().getAsJsonObject().get("type")==null )
                    return;

                System.out.println("message from  channel" + message);
                Log.e(TAG, "setsubscribeListener1: USERID_CHANNEL_NAME + message.getChannel()" + USERID_CHANNEL_NAME + " " + message.getChannel() + " " + message.toString());

                // Any missing field or wrong type throws inside this block and is only printed, so
                // the steps after the failing read are skipped. For example, a driverAccepted
                // message without "crn" has already called onDriverAcceptedDismiss and saved
                // booking_id through fare, but not crn or the vehicle fields.
                try{
                    Log.e(TAG, "setsubscribeListener2: USERID_CHANNEL_NAME + message.getChannel() " + USERID_CHANNEL_NAME + " " + message.getChannel() + " " + message.toString());
                    // Booking events are handled only on the passenger's own channel; everything
                    // else is treated as a vehicle location broadcast.
                    if(message.getChannel().equals(USERID_CHANNEL_NAME)){
                        Log.e(TAG, "setsubscribeListener3: USERID_CHANNEL_NAME + message.getChannel()" + USERID_CHANNEL_NAME + " " + message.getChannel() + " " + message.toString()+" "+message.getMessage().getAsJsonObject().get("type").getAsString());
                        if( message.getMessage().getAsJsonObject().get("type").getAsString().equals("driverAccepted")){
                            String driverId;
                            Double driverLat,driverLng;
                            String bookingId;
                            String fare;
                            driverId =
                                    message.getMessage().getAsJsonObject().get("driverId").getAsString();
                            driverLat = message.getMessage().getAsJsonObject().get("driverLat").getAsDouble();
                            driverLng = message.getMessage().getAsJsonObject().get("driverLng").getAsDouble();
                            bookingId = message.getMessage().getAsJsonObject().get("bookingId").getAsString();
                            Log.e(TAG, "setsubscribeListener4 message: driverAccepted" );
                            fare = message.getMessage().getAsJsonObject().get("rideFare").getAsString();
                            Log.e(TAG, "setsubscribeListener5 message: driverAccepted rideFare" +fare);

                            // Called before the preferences below are written, so during this call
                            // booking_id and driver_id in preferences still hold their earlier
                            // values.
                            mOnDismissListener.onDriverAcceptedDismiss(fare,driverLat,driverLng);
                            SharedPrefHelper.putSharedPreferencesString(context,"booking_id",bookingId);
                            SharedPrefHelper.putSharedPreferencesString(context,"driver_id",driverId);
                            SharedPrefHelper.putSharedPreferencesString(context,"driver_lat",String.valueOf(driverLat));
                            SharedPrefHelper.putSharedPreferencesString(context,"driver_long",String.valueOf(driverLng));
                            SharedPrefHelper.putSharedPreferencesString(context,"fare",fare);
                            SharedPrefHelper.putSharedPreferencesString(context,"crn", message.getMessage().getAsJsonObject().get("crn").getAsString());
                            SharedPrefHelper.putSharedPreferencesString(context,"vehiclemake", message.getMessage().getAsJsonObject().get("vehicleMake").getAsString());
                            SharedPrefHelper.putSharedPreferencesString(context,"vehiclemodel", message.getMessage().getAsJsonObject().get("vehicleModel").getAsString());
                            SharedPrefHelper.putSharedPreferencesString(context,"vehiclenumber", message.getMessage().getAsJsonObject().get("vehicleNumber").getAsString());
                            SharedPrefHelper.putSharedPreferencesString(context,"vehiclecolor", message.getMessage().getAsJsonObject().get("vehicleColor").getAsString());
                            SharedPrefHelper.putSharedPreferencesString(context,"bikernumber", message.getMessage().getAsJsonObject().get("driverPhone").getAsString());

                            // Only logs the missing pieces; this branch passes nothing to
                            // mapCallback.
                            if(mapCallback==null || driverId==null || driverLat==null || driverLng==null){
                                Log.e(TAG, "message: mapCallback "+ String.valueOf(mapCallback) +" driverId "
                                        +driverId+" driverLat "+ driverLat +" driverLng "+ driverLng);
                            }
                        }else if(message.getMessage().getAsJsonObject().get("type").getAsString().equals("driverCancelled"))
                        {
                            Log.e(TAG, "setsubscribeListener6 message: driverCancelled" );
                            // Clears the stored booking by writing empty strings; driver_lat and
                            // driver_long are left as they were.
                            mOnDismissListener.onNoDriverAcceptedDismiss();
                            SharedPrefHelper.putSharedPreferencesString(context,"driver_id","");
                            SharedPrefHelper.putSharedPreferencesString(context,"crn","");
                            SharedPrefHelper.putSharedPreferencesString(context,"fare","");
                            SharedPrefHelper.putSharedPreferencesString(context,"dest_address","");
                            SharedPrefHelper.putSharedPreferencesString(context,"booking_id","");
                            SharedPrefHelper.putSharedPreferencesString(context,"vehicle_id","");

                            SharedPrefHelper.putSharedPreferencesString(context,"vehiclemake","");
                            SharedPrefHelper.putSharedPreferencesString(context,"vehiclemodel","");
                            SharedPrefHelper.putSharedPreferencesString(context,"vehiclenumber","");
                            SharedPrefHelper.putSharedPreferencesString(context,"vehiclecolor","");
                            SharedPrefHelper.putSharedPreferencesString(context,"bikernumber","");

                        }else if(message.getMessage().getAsJsonObject().get("type").getAsString().equals("CirculateDriver")){
                            // Updates only booking_id and crn; no listener is called for this
                            // type.
                            String bookingId = message.getMessage().getAsJsonObject().get("bookingId").getAsString();
                            Log.e(TAG, "setsubscribeListener7 message: circulateDriver"+bookingId );
                            String crn = message.getMessage().getAsJsonObject().get("crn").getAsString();
                            SharedPrefHelper.putSharedPreferencesString(context,"booking_id",message.getMessage().getAsJsonObject().get("bookingId").getAsString());
                            SharedPrefHelper.putSharedPreferencesString(context,"crn",crn);
                            Log.e(TAG, "setsubscribeListener8: bookingId"+bookingId );

                        }

                    }else{
                        // Expects a nested location object with lat, lng and bearing, plus
                        // top-level userId and carTypeId; bearing is only stored when a new bean
                        // is created.
                        double lat = message.getMessage().getAsJsonObject().getAsJsonObject("location").get("lat").getAsDouble();
                        double lng = message.getMessage().getAsJsonObject().getAsJsonObject("location").get("lng").getAsDouble();
                        float bearing = message.getMessage().getAsJsonObject().getAsJsonObject("location").get("bearing").getAsFloat();

                        String userId = message.getMessage().getAsJsonObject().get("userId").getAsString();
                        String carType = message.getMessage().getAsJsonObject().get("carTypeId").getAsString();

                        LatLng currentLatlng = new LatLng(lat, lng);
                        updateOnlineCars(carType, userId,  currentLatlng, bearing);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {
                //uuid,state,occupancy
                if(presence.getState()!=null) {
                    System.out.println("===>>inside prensence"
                            + " " + presence.getUuid() + " " + presence.getState().getAsJsonObject().get("isOnline").getAsString() + presence.getState().getAsJsonObject().get("carTypeId").getAsString());
                    // Only offline states remove anything. Online vehicles are added by location
                    // messages instead, and a carTypeId outside the three listed is ignored.
                    String ecarType =  presence.getState().getAsJsonObject().get("carTypeId").getAsString();
                    if(ecarType.equals("58dce1a7ba5d646d2b9a0601")){
                        if(!presence.getState().getAsJsonObject().get("isOnline").getAsBoolean()){
                            removefromTransportList(presence, mEcarList);
                        }
                    }
                    else if (ecarType.equals("5d526a236cd93686a78123bc")){
                        if(!presence.getState().getAsJsonObject().get("isOnline").getAsBoolean()){
                            removefromTransportList(presence, mERikshawList);
                        }
                    }
                    else if (ecarType.equals("58dce1a7ba5d646d2b9a0602")){
                        if(!presence.getState().getAsJsonObject().get("isOnline").getAsBoolean()){
                            removefromTransportList(presence, mEScooterList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Routes by carTypeId to the same three lists as presence(); ids must match exactly, and an
     * unknown id is logged and dropped.
     */
    private void updateOnlineCars(String carType, String userId, LatLng currentLatlng, float bearing) {
        if(mEcarList!=null && mERikshawList!=null && mEScooterList!=null){
            if(carType.equals("58dce1a7ba5d646d2b9a0601")){
                Log.d(TAG, "updateOnlineCars: calling updateTransportList");
                updateTransportList(mEcarList, userId, carType, currentLatlng, bearing);
            }
            else if (carType.equals("58dce1a7ba5d646d2b9a0602")){
                updateTransportList(mEScooterList, userId, carType, currentLatlng, bearing);
            }
            else if (carType.equals("5d526a236cd93686a78123bc")){
                updateTransportList(mERikshawList, userId, carType, currentLatlng, bearing);
            }else{
                Log.e(TAG, "updateOnlineCarList: no match car type");
            }
        }else{
            Log.e(TAG, "updateOnlineCarList: onlist carlist null");
        }
    }

    /**
     * Finds the bean by userId with a linear scan and moves it, or appends a new one. Example: the
     * list holds A and B and an update for B arrives at (12.9, 77.6); B's lat/lng become those
     * values, updateMarker gets B and its old position, and the size stays 2. An update for C
     * instead appends it and calls addMarker, giving size 3.
     */
    private void updateTransportList(ArrayList<TransportDataBean> carList, String userId , String carType, LatLng currentLatlng, float bearing) {
        boolean entryFound = false;

        // An empty list takes the same path as a user that isn't found: append a bean and add its
        // marker.
        if(carList.size()== 0 ){
            Log.i(TAG, "updateTransportList: adding marker size  0" );
            carList.add( new TransportDataBean(userId, carType, currentLatlng.latitude, currentLatlng.longitude,bearing));
            if(mapCallback!=null){
                mapCallback.addMarker(carList.get(carList.size()-1));
            }
            return;
        }
        for (int k = 0; k < carList.size(); k++) {
            if (carList.get(k).getUserId().equals(userId)) {
                entryFound = true;
                Log.i(TAG, "updateTransportList: updating marker" );
                // Captured before the setters overwrite the bean; bearing keeps the value it had
                // when the bean was created.
                LatLng prevoiousLatLng = new LatLng(carList.get(k).getLat(),carList.get(k).getLng());
                carList.get(k).setLat(currentLatlng.latitude);
                carList.get(k).setLng(currentLatlng.longitude);
                if(mapCallback!=null){//updating list and map
                    mapCallback.updateMarker(carList.get(k), prevoiousLatLng);
                }
                // Only the first entry with a matching userId is updated.
                break;
            }

        }

        if (!entryFound) {
            Log.i(TAG, "updateTransportList: adding marker no matched car in list" );
            carList.add( new TransportDataBean(userId, carType, currentLatlng.latitude, currentLatlng.longitude,bearing));
            if(mapCallback!=null){
                mapCallback.addMarker(carList.get(carList.size()-1));
            }
            Log.e(TAG, "updateTransportList: ecar count : " + mEcarList.size() + "erikshw count : " + mERikshawList.size() + "escooter count : " + mEScooterList.size());
        }else{
            Log.e(TAG, "updateTransportList: ecar count : " + mEcarList.size() + "erikshw count : " + mERikshawList.size() + "escooter count : " + mEScooterList.size());
        }
    }


    /**
     * Compares the presence UUID to userId ignoring case, whereas updateTransportList compares
     * exactly. For each match, removeMarker runs before the entry leaves the list, so the callback
     * still sees the bean.
     */
    private void removefromTransportList(PNPresenceEventResult cars, ArrayList<TransportDataBean> carList){
        if(carList==null){
            Log.e(TAG, "removefromTransportList: online carlist null");
            return;
        }

        for(int i = 0 ; i < carList.size(); i++){
            if(carList.get(i).getUserId().equalsIgnoreCase(cars.getUuid())) {
                if (mapCallback != null) {
                    mapCallback.removeMarker(carList.get(i));
                }
                carList.remove(i);
            }
        }

        Log.e(TAG, "removefromTransportList: ecar count : " + mEcarList.size() + "erikshw count : " + mERikshawList.size() + "escooter count : " + mEScooterList.size());

    }

    /**
     * Drops the client and the singleton reference without calling any method on the client. The
     * next getInstance builds a new client with listenerAdded false, while the static lists and
     * channel names keep their contents.
     */
    public void destroyInsatance(){
        if(instance!=null){
            mPubnub = null;
            instance = null;
        }
    }

    /**
     * Replaces rather than clears the lists, so no removeMarker calls are made and lists obtained
     * earlier through getEcars and the other getters still hold their entries.
     */
    public void deleteAllCabs() {
        mEcarList = new ArrayList<TransportDataBean>();
        mEScooterList = new ArrayList<TransportDataBean>();
        mERikshawList = new ArrayList<TransportDataBean>();
    }
}
