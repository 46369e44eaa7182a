/*
 * Wraps in-app billing for the game. It maps the numeric item ids passed to native callbacks to
 * store SKU strings, starts the billing helper, launches purchases, restores owned items and
 * reports each outcome through the native callback methods. A purchase goes from Buy through the
 * store flow to mPurchaseFinishedListener, which checks the payload and queues the Purchase. From
 * there it reaches callBackAfterValidate, directly or through AppsFlyer, which reports, consumes
 * and logs it. Prices come from GetAllPrices on a background thread, and ChangeToUSD converts them
 * to USD. All state is static, and the constructor creates items, reverseItems, prices, USDPrices
 * and mHelper, so it must run before the static methods use them.
 */
package nova.bubble.outsource;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.Logger;

import in.app.billing.IabHelper;
import in.app.billing.IabResult;
import in.app.billing.Inventory;
import in.app.billing.Purchase;
import in.app.billing.Security;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import nova.bubble.R;
import nova.bubble.analytics.AppsFlyerAnalytics;
import nova.bubble.main.BubbleShooterOriginal;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchases {

	/**
	 * Status codes sent as the transactionStatus argument of callBackPurchaseSuccess; getStatus()
	 * supplies the int, so the values here, not the ordinals, are what the callback receives.
	 */
	public enum ETransactionStatus
	{
		TRANS_NO_CONNECTION(-1),
		TRANS_PURCHASING(0),
		TRANS_FAILED(1),
		TRANS_CANCELLED(2),
		TRANS_COMPLETE(3),
		TRANS_RESTORED(4);

		private final int status;

		ETransactionStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}
	}
	/**
	 * Request code given to launchPurchaseFlow to tag the result of the store activity.
	 */
	private static final int RC_REQUEST = 10001;
	/**
	 * Sent with every purchase by Buy and compared exactly by verifyDeveloperPayload; a purchase
	 * whose payload differs is rejected.
	 */
	private static final String DEVELOPER_PAYLOAD = "Z8khQdF7KxDr8jCJ";
	public static IabHelper mHelper;
	public static String base64EncodedPublicKey;
	/**
	 * Set to the SKU of the last completed purchase whose price is known in skuPrices.
	 */
	public static String productId = "";
	/**
	 * Store-formatted price strings keyed by numeric item id, filled by GetAllPrices and read by
	 * GetLocalePrice.
	 */
	public static ConcurrentHashMap<Integer, String> prices;
	private static String bundleId = "bundle";
	/**
	 * Item id to SKU; reverseItems holds the same pairs the other way, and both must stay in step
	 * so ids survive the round trip through the store.
	 */
	public static ConcurrentHashMap<Integer, String> items;
	public static ConcurrentHashMap<String, Integer> reverseItems;
	/**
	 * These four are read from resources in the constructor and stay null if the activity is
	 * absent or a resource is missing.
	 */
	public static String starter_pack_discount_id;
	public static Integer starter_pack_coins_amount;
	public static Integer starter_pack_discount_percentage;
	public static Integer starter_pack_timing;
	public static double price;
	/**
	 * has_currency is set once GetAllPrices has taken current_currency from the first parsed
	 * price, so later entries never change the currency code.
	 */
	public static AtomicBoolean has_currency = new AtomicBoolean(false);
	public static AtomicReference<String> current_currency = new AtomicReference<>("");
	/**
	 * Copied from current_currency when a purchase with a known price completes.
	 */
	public static String currentCurrency = "USD";
	/**
	 * SKU to price in local currency units; USDPrices holds the same prices converted with
	 * ConvertedRateToUSD.
	 */
	public static ConcurrentHashMap<String, Double> skuPrices;
	public static ConcurrentHashMap<String, Double> USDPrices;
	/**
	 * Multiplier from local currency to USD; exchangeRate holds its inverse, and both stay 1.0
	 * until a conversion runs. Conversion failures set this to 0.0.
	 */
	public static AtomicReference<Double> ConvertedRateToUSD = new AtomicReference<Double>(1.0);
	public static AtomicReference<Double> exchangeRate = new AtomicReference<>(1.0);
	/**
	 * Numeric item ids as passed to callBackPurchaseSuccess; purchases of NO_ADS_ID are never
	 * consumed, so the store keeps it owned.
	 */
	static public final Integer NO_ADS_ID = 22;
	static public final Integer CHALLENGE_XSMALL = 36;
	static public final Integer CHALLENGE_SMALL = 37;
	static public final Integer CHALLENGE_BIG = 38;
	static public final Integer CHALLENGE_XBIG = 39;
	static public final Integer CLAS_EXTRA_MOVES = 27;
	static public final Integer CHALLENGE_XBIG_BEFORE_SALE = 40;
	//SUPER DEALS ITEMS TO WATCH OUT FOR
	static public final Integer BEGINNER_BUNDLE = 48;
	static public final Integer SHOOTER_BUNDLE = 49;
	static public final Integer SUPER_BUNDLE = 50;
	static public final Integer MEGA_BUNDLE = 51;
	static public final Integer GIANT_BUNDLE = 52;
	static public final Integer LEGEND_BUNDLE = 53;
	//COINS ITEMS
	static public final Integer MINI_COIN_PACK = 54;
	static public final Integer SMALL_COIN_PACK = 55;
	static public final Integer MEDIUM_COIN_PACK = 56;
	static public final Integer LARGE_COIN_PACK = 57;
	static public final Integer HUGE_COIN_PACK = 58;
	static public final Integer XL_COIN_PACK = 59;
	/**
	 * FillConstDict must follow the resource read because it stores starter_pack_discount_id in
	 * both maps, and ConcurrentHashMap rejects a null key or value.
	 */
	public InAppPurchases() {
		if (BubbleShooterOriginal._activity != null) {
			Resources resources = BubbleShooterOriginal._activity.getResources();
			if(resources!=null) {
				try {
					starter_pack_discount_id = resources.getString(R.string.starter_pack_discount_id);
					starter_pack_coins_amount = resources.getInteger(R.integer.starter_pack_coins_amount);
					starter_pack_discount_percentage = resources.getInteger (R.integer.starter_pack_discount_percentage);
					starter_pack_timing = resources.getInteger (R.integer.starter_pack_timing);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		USDPrices = new ConcurrentHashMap<String, Double>();
		FillConstDict();
		base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAo+W929etMC2BM8ZZt3pjzOZMWuob710mhB7pnFqour4xuUQeKO+oDc2ieWX4BT5IkaEPBPHCAr5IRF6eAZls5C/Jz7OGvQ0tnAo4XXSxQRdsTUTE5296afEMEbOiSsODM15+TpCxEaY/JW0EW+b5gTn7g1uEFLxQIuTyggI4X3/CO5K6PFZzHQj6mL+bPPIB45CwfDgN6CqdREsZ3USt0bka8sqJpjqE8IXdoXPri/yMz33fGitQXxmSn188jsIZR7zD7daiIWHRw7rwOKkXJRV88DNpE9dfcBWBGD9Ex9KYuuT7K4h9xBg0drgeIRNWoHDCl0r0Tqf3TyvGaMZ0IQIDAQAB";

		mHelper = new IabHelper (BubbleShooterOriginal._activity,
								 new Security (base64EncodedPublicKey, "SHA1withRSA"));
		mHelper.enableDebugLogging (false);
		// The setup result is ignored; RestorePurchases checks isSetupDone before querying
		// instead.
		mHelper.startSetup (result -> {});
		// Kept in a static field because mPurchaseFinishedListener uses it to choose between
		// AppsFlyer validation and immediate acceptance.
		_AppsFlyerAnalytics = AppsFlyerAnalytics.getInstance();
		if(_AppsFlyerAnalytics.isEnabled()) {
			_AppsFlyerAnalytics.checkAppsflyerValidationCallBack();
		}
	}

	/**
	 * Queries owned items on the UI thread and reports each known SKU as TRANS_RESTORED. Nothing
	 * is reported when the helper is missing or not set up, when the query fails, or when an
	 * exception is caught.
	 */
	static public void RestorePurchases() {
		BubbleShooterOriginal._activity.runOnUiThread (new Runnable () {

			@Override
			public void run() {
				try {

					if (mHelper != null && mHelper.isSetupDone ()) {
						mHelper.queryInventoryAsync (new IabHelper.QueryInventoryFinishedListener () {

							@Override
							public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
								if (result.isFailure ()) {
									Log.i ("base64Key_bug", "wrong base64EncodedPublicKey");
									return;
								}
								// Becomes true once any known SKU is owned, including the no-ads
								// item; when it stays false a TRANS_CANCELLED report with item 0
								// precedes callBackRestorePurchases(false).
								Boolean restored_nun_consumable = false;
								for (String piProdSku : items.values ()) {
									Purchase proc = inventory.getPurchase (piProdSku);
									boolean purchased = (proc != null);
									if (purchased) {
										// the no-ads item is kept, everything else is consumed
										if (reverseItems.get (inventory.getPurchase (piProdSku).getSku ()) != NO_ADS_ID && (!mHelper.isAsyncInProgress ()))
											mHelper.consumeAsync (inventory.getPurchase (piProdSku), null);
										restored_nun_consumable = true;
										callBackPurchaseSuccess (reverseItems.get (piProdSku), ETransactionStatus.TRANS_RESTORED.getStatus (), proc.getToken (),proc.getSku ());
										Logger.logmsg ("NorvaQaLogs>>>>", "restoring the item:" + piProdSku);
									}
								}
								if(!restored_nun_consumable) {
									Log.i ("JOMAR","WTF? 3");
									callBackPurchaseSuccess (0, ETransactionStatus.TRANS_CANCELLED.getStatus (), "","");
								}
								else
									Log.i("Jomar","WTF?");
								callBackRestorePurchases (restored_nun_consumable);
							}
						});
					}

				}
				catch (Exception e)
				{
					Log.d ("RestorePurchases", "exception on RestorePurchases");
				}
			}

		});
	}
	/**
	 * Exact string comparison with DEVELOPER_PAYLOAD; a null payload throws NullPointerException
	 * here.
	 */
	static boolean verifyDeveloperPayload(Purchase p) 
	{
		String payload = p.getDeveloperPayload();
		return payload.equals(DEVELOPER_PAYLOAD);
	}
	
	/**
	 * Fetches exchange rates off the UI thread; doInBackground returns the first line of the
	 * response, and onPostExecute parses it on the UI thread.
	 */
	public class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
				Log.i("Jomar","ChangeToUSD before url");
				// The base address comes from the fixer.url system property, falling back to the
				// default given here; the query asks for rates with USD as the base.
				URL url = new URL (System.getProperty ("fixer.url", "http://api.fixer.io") + "/latest?base=USD&symbols=USD," + current_currency);
				Log.i ("Jomar", "ChangeToUSD after url" + url);
				BufferedReader reader = new BufferedReader (new InputStreamReader (url.openStream ()));
				Log.i ("Jomar", "ChangeToUSD after reader" + reader);
				// Only the first line is read, so the JSON body has to arrive on a single line.
				result = reader.readLine ();
				Log.i ("Jomar", "ChangeToUSD after result "+result);
				reader.close ();
				return result;
			} catch (MalformedURLException e) {
				Log.i ("ChangeToUSD", "throw MalformedURLException :" + e.toString ());
			} catch (IOException e) {
				Log.i ("ChangeToUSD", "throw IOException :" + e.toString ());
			} catch (Exception e) {
				Log.i ("ChangeToUSD", "throw Exception :" + e.toString ());
			}
			Log.i ("Jomar", "ChangeToUSD result"+result);
			// "0.0" is not a JSON object, so any fetch failure ends in the JSONException branch of
			// onPostExecute.
			return "0.0";
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i ("Jomar", "ChangeToUSD result : " + result);
			try {
				// Expects an object whose "rates" member holds a "USD" rate and a rate for
				// current_currency.
				JSONObject a = new JSONObject (result);
				Log.i ("Jomar", "ChangeToUSD a : " + a);
				String obj_str = a.get ("rates").toString ();
				Log.i ("Jomar", "ChangeToUSD obj_str : " + obj_str);
				JSONObject c = new JSONObject (obj_str);
				Log.i ("Jomar", "ChangeToUSD c : " + c);
				Double doub_usd = c.getDouble ("USD");
				Log.i ("Jomar", "ChangeToUSD doub_usd : " + doub_usd);
				Double doub_curr = c.getDouble(current_currency.get ());
				Log.i ("Jomar", "ChangeToUSD doub_curr : " + doub_curr);
				// Example: rates USD=1.0 and EUR=0.9 give exchangeRate 0.9 and ConvertedRateToUSD
				// about 1.111, so a 4.49 EUR price is stored as about 4.99 USD.
				exchangeRate.set (doub_curr/doub_usd);
				ConvertedRateToUSD.set (doub_usd / doub_curr);
				Log.i ("Jomar", "ChangeToUSD ConvertedRateToUSD : " + ConvertedRateToUSD);
				for (String item : skuPrices.keySet()) {
					Log.i("Jomar", "ChangeToUSD item : " + item + " skuPrices: " + skuPrices);
					Log.i("Jomar", "ChangeToUSD skuPrices.get(item) : " + skuPrices.get(item));
					Double res =  ConvertedRateToUSD.get() * skuPrices.get(item);
					Log.i("Jomar", "ChangeToUSD res : " + res);
					USDPrices.put(item, res);
					Log.i("Jomar", "ChangeToUSD USDPrices : " + USDPrices);
				}
			}
			catch (JSONException e)
			{
				// On any parse failure the multiplier becomes 0.0; USDPrices keeps only entries
				// written before the failure and is empty if parsing failed before the loop.
				ConvertedRateToUSD.set (0.0);
			}
			catch (Exception e)
			{
				ConvertedRateToUSD.set (0.0);
			}
			super.onPostExecute (result);
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected void onProgressUpdate(Void... values) {}
	}

	/**
	 * Handles the end of every store flow started by Buy. Failures are handled on the UI thread:
	 * -1005 is reported as TRANS_CANCELLED, 7 runs RestorePurchases so owned items are
	 * re-reported, and anything else reports TRANS_FAILED and ends the helper's async flag.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener 
									= new IabHelper.OnIabPurchaseFinishedListener() 
	{

		@Override
		public void onIabPurchaseFinished(final IabResult result, Purchase purchase)
		{
			if (result.isFailure()) 
			{
				BubbleShooterOriginal._activity.runOnUiThread (new Runnable () {
										
					@Override
					public void run () {							
						if(result.getResponse () == -1005)
						{
							Log.i ("JOMAR","WTF? 4");
							callBackPurchaseSuccess (0, ETransactionStatus.TRANS_CANCELLED.getStatus (), "", "");
						}
						else if(result.getResponse () == 7) {															
							RestorePurchases ();
						}									
						else
						{
							Log.i ("JOMAR","WTF? 5");
							callBackPurchaseSuccess (0, ETransactionStatus.TRANS_FAILED.getStatus (), "","");
							mHelper.flagEndAsync();
						}
					}
				});
								
				return;
			}
			else if (!verifyDeveloperPayload(purchase))
			{
				// The purchase is not queued here, and callBackAfterValidate(false) ends in a
				// TRANS_CANCELLED report.
				callBackAfterValidate (false); 
				return;
			}
			// Queued before validation so callBackAfterValidate can take it; when AppsFlyer is
			// enabled the purchase is handed to it and no callback is made here, otherwise it is
			// accepted at once.
			purchaseQueue.add (purchase);
			if(_AppsFlyerAnalytics.isEnabled()) {
				_AppsFlyerAnalytics.verifyDeveloperPayloadByApsFlayer (purchase);
			}
			else
			{
				callBackAfterValidate (true);
			}
		}
	};


	/**
	 * First-in, first-out: each callBackAfterValidate removes the head, so validations must finish
	 * in purchase order to pair results with the right Purchase.
	 */
	public static LinkedList<Purchase> purchaseQueue = new LinkedList<Purchase>();
	public static AppsFlyerAnalytics _AppsFlyerAnalytics = null;

	/**
	 * Takes the oldest queued purchase. With true status and a known SKU it reports
	 * TRANS_COMPLETE, consumes all but the no-ads item, logs it and records its SKU and currency.
	 * With false status or an empty queue it reports TRANS_CANCELLED; true with an unknown SKU
	 * reports nothing.
	 */
	static
	public void callBackAfterValidate (boolean status) {
		final Purchase lastPurchase;
		if(purchaseQueue.size () > 0) {
			lastPurchase = purchaseQueue.remove ();
		}
		else {
			lastPurchase = null;
		}

		if(status && lastPurchase != null)
		{
			if (status && items.containsValue (lastPurchase.getSku ())) {
				BubbleShooterOriginal._activity.runOnUiThread (new Runnable() {
					@Override
					public void run() {
						Log.i ("JOMAR","WTF? 7");
						callBackPurchaseSuccess(reverseItems.get(lastPurchase.getSku()), ETransactionStatus.TRANS_COMPLETE.getStatus(),
								lastPurchase.getToken(), lastPurchase.getSku());
						if (reverseItems.get(lastPurchase.getSku()) != NO_ADS_ID)
							mHelper.consumeAsync(lastPurchase, null);
						AddItemToLog(reverseItems.get(lastPurchase.getSku()), lastPurchase.getPurchaseTime());
						try {
							// Only purchases whose price GetAllPrices already parsed update
							// productId and currentCurrency.
							if (skuPrices.get(lastPurchase.getSku()) != null) {
								skuPrices.get(lastPurchase.getSku()).doubleValue();
								productId = lastPurchase.getSku();
								currentCurrency = current_currency.get();
							}
						}
						catch (NullPointerException e)
						{
							//error catching null pointer dict
						}
					}
				});
			}
		}
		else
		{
			BubbleShooterOriginal._activity.runOnUiThread (new Runnable() {
				@Override
				public void run() {
					Log.i ("JOMAR","WTF? 6");
					callBackPurchaseSuccess(0, ETransactionStatus.TRANS_CANCELLED.getStatus(),
							"", "");
				}
			});
		}
	}
	
		
	/**
	 * skuPrices is replaced synchronously before the thread starts, so readers see an empty map
	 * until the details arrive.
	 */
	public void GetAllPrices() {
		skuPrices = new ConcurrentHashMap<String, Double>();
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList ("ITEM_ID_LIST", new ArrayList<> (items.values ()));

				Bundle skuDetails = null;

				try {
					skuDetails = BubbleShooterOriginal.mService.getSkuDetails (3, BubbleShooterOriginal._activity.getPackageName (), "inapp", querySkus);

					String purchaseData = skuDetails.getString ("INAPP_PURCHASE_DATA");
					int response = skuDetails.getInt ("RESPONSE_CODE");

					// Only a zero RESPONSE_CODE is parsed; a bad entry is skipped by the inner
					// catch while the rest are still read.
					if (response == 0) {
						ArrayList<String> responseList = skuDetails.getStringArrayList ("DETAILS_LIST");
						for (String thisResponse : responseList) {
							try {
								JSONObject object = new JSONObject (thisResponse);
								Log.i("jomar","jomar object " + object.toString ());
								String productId = object.getString ("productId");
								String price = object.getString ("price");
								prices.put (reverseItems.get (productId), price);
								// Micros are millionths of the currency unit, e.g. 4990000 becomes
								// 4.99.
								long aux_price = Long.parseLong(object.getString ("price_amount_micros"));
								double fp = aux_price;
								skuPrices.put(productId, fp/1000000);
								if(!has_currency.get())
								{
									current_currency.set(object.getString ("price_currency_code"));
									has_currency.set(true);
								}
							}
							catch(JSONException e)
							{
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					// Any exception other than JSONException ends the thread without running
					// ChangeToUSD.
					return;
				}
				try {
					ChangeToUSD ();
				} catch (Exception e) {

				}
			}
		});
		try {
			thread.start ();
		}
		catch (Exception e)
		{

		}
		
	}
	
	/**
	 * Returns "" until GetAllPrices has stored a price for this id.
	 */
	static public String GetLocalePrice(int item_id) {
		if(prices.containsKey(item_id))
		{
			return prices.get (item_id);
		}
		return "";
	}
	
	//called from Constructor
	private void FillConstDict (){
		// Rebuilds both maps from scratch and empties prices, so running it again drops any price
		// strings already fetched.
		items = new ConcurrentHashMap<Integer, String>();
		items.put (NO_ADS_ID, "noads.bundle.premium");
		items.put (10, bundleId + "30coins");
		items.put (17, starter_pack_discount_id);
		//super deals
		items.put(BEGINNER_BUNDLE, "beginners_bundle_android");
		items.put(SHOOTER_BUNDLE, "shooter_bundle_android");
		items.put(SUPER_BUNDLE, "super_bundle_android");
		items.put(MEGA_BUNDLE, "mega_bundle_android");
		items.put(GIANT_BUNDLE, "giant_bundle_android");
		items.put(LEGEND_BUNDLE, "legend_bundle_android");

		//coins
		items.put(MINI_COIN_PACK, "mini_coin_pack_android");
		items.put(SMALL_COIN_PACK, "small_coin_pack_android");
		items.put(MEDIUM_COIN_PACK, "medium_coin_pack_android");
		items.put(LARGE_COIN_PACK, "large_coin_pack_android");
		items.put(HUGE_COIN_PACK, "huge_coin_pack_android");
		items.put(XL_COIN_PACK, "xl_coin_pack_android");

		reverseItems = new ConcurrentHashMap<>();
		reverseItems.put ( "noads.bundle.premium", NO_ADS_ID);

		reverseItems.put (starter_pack_discount_id, 17);
		reverseItems.put (bundleId + "30coins", 10);
		//super deals
		reverseItems.put("beginners_bundle_android", BEGINNER_BUNDLE);
		reverseItems.put("shooter_bundle_android", SHOOTER_BUNDLE);
		reverseItems.put("super_bundle_android", SUPER_BUNDLE);
		reverseItems.put("mega_bundle_android", MEGA_BUNDLE);
		reverseItems.put("giant_bundle_android", GIANT_BUNDLE);
		reverseItems.put("legend_bundle_android", LEGEND_BUNDLE);

		//coins
		reverseItems.put("mini_coin_pack_android", MINI_COIN_PACK);
		reverseItems.put("small_coin_pack_android", SMALL_COIN_PACK);
		reverseItems.put("medium_coin_pack_android", MEDIUM_COIN_PACK);
		reverseItems.put("large_coin_pack_android", LARGE_COIN_PACK);
		reverseItems.put("huge_coin_pack_android", HUGE_COIN_PACK);
		reverseItems.put("xl_coin_pack_android", XL_COIN_PACK);

		prices = new ConcurrentHashMap<Integer, String>();
	}

	public static int GetStPackCoinsAmount()
	{
		// These getters unbox the Integer fields, so they throw NullPointerException if the
		// constructor could not read the resources.
		return starter_pack_coins_amount;
	}
	public static int GetStPackPercentage()
	{
		return starter_pack_discount_percentage;
	}
	public static int GetStPackTiming()
	{
		return starter_pack_timing;
	}
	
	//===native_calls_dll
	
	native static public void callBackPurchaseSuccess(int item_id, int transactionStatus, String token, String product_id);
	/**
	 * Implemented in native code; the Java side only passes values to these three methods.
	 */
	native static public void callBackPurchaseFailed();
	native static public void callBackRestorePurchases(boolean restored_nun_consumable);
	//===end native_calls_dll
	
	public static void Buy(final int item_id){
			// The id is turned into a SKU through items; if the flow cannot start, the
			// IllegalStateException is swallowed and no callback is made.
			BubbleShooterOriginal._activity.runOnUiThread (new Runnable () {
			@Override
			public void run () {
				if (mHelper != null) {
					try {
						CrossPromotion.nativeOpened();
						mHelper.launchPurchaseFlow (BubbleShooterOriginal._activity, items.get (item_id), RC_REQUEST,
								mPurchaseFinishedListener, DEVELOPER_PAYLOAD);
					}
					catch (IllegalStateException e)
					{
						//oops.. couldn't launch the listener.. so I'll just allow the game to continue

					}
				}
			}
		});			
	}
		
	/**
	 * Instance wrappers that post the native callbacks to the UI thread.
	 */
	public void CallBackPurchaseSuccess(final int item_id, final int transactionStatus, final String token, final String product_id)
	{
		BubbleShooterOriginal._activity.runOnUiThread (new Runnable () {

			@Override
			public void run () {
				Log.i ("JOMAR","WTF? 11");
				callBackPurchaseSuccess (item_id, transactionStatus, token,product_id);
			}
		});
	}
	
	
	public void CallBackPurchaseFailed()
	{
		BubbleShooterOriginal._activity.runOnUiThread (new Runnable () {
			
			@Override
			public void run () {
				callBackPurchaseFailed ();
			}
		});
	}

	/**
	 * Appends an entry n under Item_Id_n and Purchase_Time_n and then bumps the count; e.g. with
	 * Items_count 2 it writes Item_Id_2 and sets the count to 3. commit writes synchronously.
	 */
	public static void AddItemToLog(Integer item_id, long PurchaseTime) {
		Log.i("Jomar", "AddItemToLog item_id:" + item_id + " PurchaseTime:" + PurchaseTime);
		SharedPreferences LogTable
				= BubbleShooterOriginal._activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE);

		int items_count = LogTable.getInt("Items_count", 0);
		SharedPreferences.Editor Editor = LogTable.edit();
		Editor.putInt("Item_Id_" + items_count, item_id);
		Editor.putLong("Purchase_Time_" + items_count, PurchaseTime);
		items_count += 1;
		Editor.putInt("Items_count", items_count);
		Editor.commit();

	}

	public static void ShowItemsLog()
	{
		SharedPreferences LogTable
				= BubbleShooterOriginal._activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE);
		int items_count = LogTable.getInt("Items_count", 0);
		Log.i("Jomar", "ShowItemsLog items_count:" + items_count);
		int item_id;
		// Entries reading 0 are skipped, since 0 is also the default for a missing key.
		for(int i = 0; i < items_count; i++)
		{
			item_id = LogTable.getInt("Item_Id_" + i, 0);
			if(item_id == 0)
				continue;
			Log.i("Jomar", "ShowItemsLog item_id_" + i + ":" + item_id + " PurchaseTime_" + i + ":"
							+ LogTable.getLong("Purchase_Time_" + i,0));
		}
	}
	/**
	 * Returns 0.0 while USDPrices is empty, and also when the id or its SKU has no entry, because
	 * unboxing the null lookup throws and is caught.
	 */
	static public double GetUSDPrice(int coin_id)
	{
		try {
			Log.i("Jomar", "GetUSDPrice coin_id:" + coin_id + " USDPrices.size():" + USDPrices.size());
			if(USDPrices.size() > 0) {
				double value = USDPrices.get(items.get(coin_id));
				Log.i("Jomar", "GetUSDPrice value" + value);
				return value;
			}
		}
		catch (Exception e)
		{
			return 0.0;
		}
		return 0.0;
	}

	public void ChangeToUSD()
	{
		// Cleared first so stale USD values never mix with new ones. For USD the multiplier is 1.0
		// and the map fills synchronously; otherwise LongOperation fills it later.
		USDPrices.clear();
		try
		{ if("USD".equals (current_currency.get ()))
			{
				ConvertedRateToUSD.set (1.0);
				for (String item : skuPrices.keySet()) {
					Log.i("Jomar", "ChangeToUSD item : " + item + " skuPrices: " + skuPrices);
					Log.i("Jomar", "ChangeToUSD skuPrices.get(item) : " + skuPrices.get(item));
					Double res =  ConvertedRateToUSD.get() * skuPrices.get(item);
					Log.i("Jomar", "ChangeToUSD res : " + res);
					USDPrices.put(item, res);
					Log.i("Jomar", "ChangeToUSD USDPrices : " + USDPrices);
				}
			}
			else {
				LongOperation lo = new LongOperation ();
				lo.execute ("");
			}
		}
		catch (Exception e)
		{
			ConvertedRateToUSD.set (0.0);
		}
	}

	/**
	 * Empty until GetAllPrices parses the first price entry.
	 */
	static public String GetCurrency()
	{
		return current_currency.get ();
	}

	/**
	 * 1.0 until LongOperation computes a rate, and the USD path leaves it unchanged.
	 */
	static public double GetExchangeRate()
	{
		return exchangeRate.get ();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Forwarding lets the helper receive the result of the purchase flow it started with
		// RC_REQUEST.
		if (mHelper != null)
			mHelper.handleActivityResult (requestCode,
					resultCode, data);
	}
}
