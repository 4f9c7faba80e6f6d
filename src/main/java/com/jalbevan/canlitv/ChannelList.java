/*
 * Shows a grid of live TV channels loaded as a JSON array and starts the Online activity for the
 * tapped one. On the first run onCreate turns country flags off in the default shared preferences
 * according to the device language. It then reads all flags back and, if any is set, passes them
 * to DatabaseMysql.getData and copies each entry's fields into static parallel arrays indexed by
 * grid position. GridViewAdapter draws cells from those arrays and the static Logos table, and the
 * click listeners read the same arrays through the stored channelPosition. Pressing back shows an
 * offer wall that finishes the activity after any response.
 */
package com.jalbevan.canlitv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.ironsource.mobilcore.ConfirmationResponse;
import com.ironsource.mobilcore.MobileCore;
import com.ljgfhgea.vrveqvmg119450.AdView;
import com.mopub.mobileads.MoPubView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelList extends SherlockActivity {
	GridView gridView;
	public String baseUrl;
	
	private static final String MOBILE_CORE_DEVELOPER_HASH = "YOUR_MOBILECORE_DEVELOPER_HASH";
	
	Dialog dialog;		
	private ArrayAdapter<String> listAdapter;		
	public ListView streamList;		
	/**
	 * Labels for the two rows of the stream dialog; the row tapped there, 0 or 1, becomes the
	 * selpath extra "1" or "2".
	 */
	public String[] streamName = {"Stream 1" , "Stream 2"};

	public static int[] Country;
	public static  String quality;
	public static  String appLang;
	/**
	 * Grid position of the last tapped channel, kept in a field because the dialog's own listener
	 * receives the dialog row as its position, not the grid cell.
	 */
	public static int channelPosition;
	
	/**
	 * http, http2, id, Channels, ChanLogo and Country are parallel: index i in each describes the
	 * same JSON entry, in server order. Being static, they keep the last loaded list across
	 * instances.
	 */
	public static String [] http;
	public static String [] http2;
	public static int [] id;	
	public static String [] Channels;
	public static String [] ChanLogo;
	public static int [] ResLogo;
	/**
	 * Drawable ids indexed by channel id, not by grid position, filled by the static block below
	 * for ids up to 120; any slot never assigned stays 0.
	 */
	public static int [] Logos= new int [121];	

	JSONArray jArray = null;
	/**
	 * Set when every country flag is off; then no request is made, the arrays stay unset and the
	 * grid gets no adapter.
	 */
	boolean nullData = false;
	 
	MoPubView mpv;		

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview);
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.parentLayout);
        final BitmapDrawable bg=(BitmapDrawable)getResources().getDrawable(R.drawable.stripe2);
        bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        rl.setBackgroundDrawable(bg);
       
        // adType "1" removes the other ad view from its parent and loads a MoPub banner in its
        // place; "2" leaves the layout as inflated.
        if(StartActivity.adType.equals("1")){
        	final AdView adView = (AdView) findViewById(R.id.myAdView);
        	LinearLayout layout = (LinearLayout) adView.getParent();        
        	layout.removeView(adView);        
    		mpv = (MoPubView)findViewById(R.id.adview);
    		mpv.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
    		mpv.loadAd();
        }
        else if(StartActivity.adType.equals("2")){
        }
        

				
		 MobileCore.LOG_TYPE logType = BuildConfig.DEBUG ? MobileCore.LOG_TYPE.PRODUCTION : MobileCore.LOG_TYPE.PRODUCTION;
		    MobileCore.init(this, MOBILE_CORE_DEVELOPER_HASH,logType);

		
		dialog = new Dialog(this);
		listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, streamName); 


	
		// With readAgain false the XML defaults are applied only if they never were, so the
		// first-run changes below are not overwritten on later launches.
		PreferenceManager.setDefaultValues(this, R.xml.preference, false);
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// One-off pass keyed on firstTime. For a French device it sets fr on, sets ru, ua, in, tr
		// and az off and app_lang to "en"; ru and uk devices both get app_lang "ru". Any other
		// language writes only the firstTime marker, leaving every flag at its preference default.
		if(!prefs.getBoolean("firstTime", false)){
			 SharedPreferences.Editor editor = prefs.edit();
			 String lan = Locale.getDefault().getLanguage();
			 if(lan.equalsIgnoreCase("ru")){
				 editor.putBoolean("az", false);
				 editor.putBoolean("tr", false);
				 editor.putBoolean("in", false);
				 editor.putBoolean("us", false);
				 editor.putBoolean("fr", false);
				 editor.putString("app_lang", "ru");
			 
			 }
			 if(lan.equalsIgnoreCase("uk")){
				 editor.putBoolean("az", false);
				 editor.putBoolean("tr", false);
				 editor.putBoolean("in", false);
				 editor.putBoolean("us", false);
				 editor.putBoolean("fr", false);
				 editor.putString("app_lang", "ru");
			 }
			 if(lan.equalsIgnoreCase("tr")){
				 editor.putBoolean("ru", false);
				 editor.putBoolean("ua", false);
				 editor.putBoolean("in", false);
				 editor.putBoolean("fr", false);
				 editor.putString("app_lang", "tr");
			 }
			 if(lan.equalsIgnoreCase("fr")){
				 editor.putBoolean("fr", true);
				 editor.putBoolean("ru", false);
				 editor.putBoolean("ua", false);
				 editor.putBoolean("in", false);
				 editor.putBoolean("tr", false);
				 editor.putBoolean("az", false);
				 editor.putString("app_lang", "en");
			 }
			 
			 // The marker is stored in the same commit as the flags, so the pass never runs again
			 // once it has been written.
			 editor.putBoolean("firstTime", true);
			 editor.commit();
			 
		
		}
		   boolean az = prefs.getBoolean("az", false);
		   boolean ru = prefs.getBoolean("ru", false);
		   boolean tr = prefs.getBoolean("tr", false);
		   boolean ua = prefs.getBoolean("ua", false);
		   boolean us = prefs.getBoolean("us", false);
		   boolean in = prefs.getBoolean("in", false);
		   boolean fr = prefs.getBoolean("fr", false);
		   // Both default to an empty string when unset and are passed on as read: quality to
		   // Online, appLang to Settings.
		   quality =  prefs.getString("quality", "");
		   appLang =  prefs.getString("app_lang", "");

		   if(az == false && ru == false && tr == false && ua == false && us == false && in == false && fr == false)
			   nullData=true;
		   	
		   if(!nullData)
			   try {
	    		baseUrl = getString(R.string.getChannel);
	    		// getData receives the URL from R.string.getChannel, the literal "1" and the seven
	    		// flags in a fixed order. All arrays are sized from its length before the loop, so
	    		// a JSONException part way only stops filling and is logged, leaving later slots
	    		// null or 0.
	    		jArray =  DatabaseMysql.getData(baseUrl,"1",az,ru,tr,ua,us,in,fr);
	    	    Channels = new String [jArray.length()];
	    	    ChanLogo = new String [jArray.length()];
	    	    
	    	    Country = new int [jArray.length()];
	    	    http = new String [jArray.length()];     
	    	    http2 = new String [jArray.length()];     
	    	    id = new int [jArray.length()];
	    	    ResLogo = new int [jArray.length()];                 
	
	    	    // optString and optInt return "" and 0 for missing keys, so an entry without http2
	    	    // gets "" and takes the single-stream path when tapped.
	    	    for(int i=0;i<jArray.length();i++){
	                JSONObject json_data = jArray.getJSONObject(i);	                                                               
	                Channels[i]=json_data.optString("name");
	                ChanLogo[i]=json_data.optString("image");  
	                http[i]=json_data.optString("http");   
	                http2[i]=json_data.optString("http2");                   
	                Country[i]=json_data.optInt("type");    
	                id[i]=json_data.optInt("id");     
	                    
	            }
	
		   } catch(JSONException e){
			   		Log.e("log_error", "ERROR WITH Jason arrays");         
		   } catch (ParseException e1) {
					e1.printStackTrace();
				}						
    
		gridView = (GridView)findViewById(R.id.gridView1); 
		if(!nullData)
	        gridView.setAdapter(new GridViewAdapter(this, Channels, ChanLogo,Country, id));
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  public void onItemClick(AdapterView<?> a, View v, int position, long rowId) {
				  // The nested listener below shadows position with its dialog row, so it reads
				  // this field to find the channel.
				  channelPosition = position;
				 
				  // A non-empty http2 means the channel has two streams, so a dialog lets the user
				  // choose; otherwise Online starts at once with selpath "1", pathnum "1" and an
				  // empty http2.
				  if(!http2[position].contentEquals("")) {			         	
				    	final LayoutInflater  vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				    	// A fresh view is inflated on each tap, while the one listAdapter and
				    	// dialog are reused.
				    	View convertView =  vi.inflate(R.layout.playerlist, null);     
				    	streamList = (ListView)convertView.findViewById(R.id.listView1);
				    	
				    	streamList.setAdapter(listAdapter);

						streamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							  public void onItemClick(AdapterView<?> a, View v, int position, long rowId) {
							       Intent myIntent =  new Intent(getApplicationContext(), Online.class);
							       if(position==0){
							       	myIntent.putExtra("selpath", "1");	
							       	
							       }else if(position==1){
							       	myIntent.putExtra("selpath", "2");	
							       																	       				       	
							    }
							       // Both URLs are always sent; selpath carries the user's choice
							       // and pathnum "2" marks that two URLs are present.
							       myIntent.putExtra("inex" , "in");
							       myIntent.putExtra("pathnum" , "2");
							       myIntent.putExtra("http" , http[channelPosition]);			       
							       myIntent.putExtra("http2" , http2[channelPosition]);			       
							       myIntent.putExtra("quality" , quality);
								   myIntent.putExtra("id" , id[channelPosition]);
									 

							       startActivity(myIntent);
							       // Dismissed after startActivity so the shared dialog is closed
							       // and ready for the next tap.
							       dialog.dismiss();
						  }
				      });
				    	dialog.setTitle("Choose Player..");
				    	dialog.setContentView(convertView);
				    	dialog.show();			    	    	
				    }else{				    	
				    	 Intent myIntent =  new Intent(getApplicationContext(), Online.class);
					     myIntent.putExtra("selpath", "1");	 
					     myIntent.putExtra("inex" , "in");
					     myIntent.putExtra("pathnum" , "1");		
					     myIntent.putExtra("http" , http[channelPosition]);	
					     myIntent.putExtra("http2" , "");
					     myIntent.putExtra("quality" , quality);	 
					     myIntent.putExtra("id" , id[channelPosition]);
							 
					     startActivity(myIntent);		
				    }
	
			  }
	   });	

	} 
    
	@Override
    public void onBackPressed() {
    	// Back does not call super, so the activity only closes through finish in the offer-wall
    	// callback.
    	showOfferwall();
	}
	
    private void showOfferwall() {
    	MobileCore.showOfferWall(ChannelList.this, new ConfirmationResponse() {
    		  @Override
    		  public void onConfirmation(ConfirmationResponse.TYPE responseType) {            
    			  // Each of the three response types ends at the same finish call, so the activity
    			  // closes whatever the user chose.
    			  if(ConfirmationResponse.TYPE.DECLINE.equals( responseType)){
    			  } 
    			  else if(ConfirmationResponse.TYPE.BACK.equals(responseType)){
    			  } 
    			  else if(ConfirmationResponse.TYPE.AGREED.equals( responseType)){
    			  }
    			  finish();    
    		  }
    		});
    }
	/**
	 * Returns true whenever an active network is reported, without looking at its connected state.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = conMgr.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return false;
		}
		return true;
	}
	
		
		/**
		 * Adds a single Settings item; onOptionsItemSelected does not check which item was chosen.
		 */
		public boolean onCreateOptionsMenu(Menu menu) {
			    menu.add("Settings")
			            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			
			return true;	
			
		}
		
		public boolean onOptionsItemSelected(MenuItem item) {
			// With a network, Settings is started with the current app language and this activity
			// finishes; without one only a toast is shown and the activity stays.
			if (isNetworkAvailable()) {			    
					Intent i = new Intent(this,
							com.jalbevan.canlitv.Settings.class);
					i.putExtra("lang", appLang);
					startActivity(i);
					finish();			
			} else {				
				Toast.makeText(getApplicationContext(), "There is no internet connection",
						Toast.LENGTH_LONG).show();
			}
			
			return super.onOptionsItemSelected(item);
		}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	public void onDestroy() {
		// mpv is only set on the adType "1" path, hence the null check before releasing the
		// banner.
		if (mpv != null) {
			mpv.destroy();
		}
		super.onDestroy();
	}
	
	static{
		// Runs once when the class loads, so the table is ready before any grid cell is drawn;
		// each index is a channel id as stored in the id array.
		Logos[1] = R.drawable.atv;
		Logos[2] = R.drawable.ictimai;
		Logos[3] = R.drawable.yurdtv;
		Logos[4] = R.drawable.tvtibb;
		Logos[5] = R.drawable.aztv;
		Logos[6] = R.drawable.trt1;
		Logos[7] = R.drawable.startv;
		Logos[8] = R.drawable.kralpop;
		Logos[9] = R.drawable.ntvsportr;
		Logos[10] = R.drawable.tnttr;
		Logos[11] = R.drawable.ntvtr;
		Logos[12] = R.drawable.kanald;
		Logos[13] = R.drawable.trtspor;
		Logos[14] = R.drawable.sts;
		Logos[15] = R.drawable.ntvrus;
		Logos[16] = R.drawable.tntru;
		Logos[17] = R.drawable.rossiya1;
		Logos[18] = R.drawable.onekanal;		
		Logos[19] = R.drawable.perec;
		Logos[20] = R.drawable.rossiyak;
		Logos[21] = R.drawable.rentv;
		Logos[22] = R.drawable.rossiya2;
		Logos[23] = R.drawable.karusel;
		Logos[24] = R.drawable.rossiya24;
		Logos[25] = R.drawable.fivekanal;
		Logos[26] = R.drawable.disneyru;
		Logos[27] = R.drawable.domasniy;
		Logos[28] = R.drawable.tvc;
		Logos[29] = R.drawable.zvezda;
		Logos[30] = R.drawable.yutv;
		Logos[31] = R.drawable.tv3ru;
		Logos[32] = R.drawable.mtvru;
		Logos[33] = R.drawable.logo_80x78;
		Logos[34] = R.drawable.trtcocuk;
		Logos[35] = R.drawable.kanalseven;
		Logos[36] = R.drawable.cnnturk;
		Logos[37] = R.drawable.samanyolu;
		Logos[38] = R.drawable.foxtv;
		Logos[39] = R.drawable.tv24turk;
		Logos[40] = R.drawable.powerturk;
		Logos[41] = R.drawable.kraltv;
		Logos[42] = R.drawable.rus2x2;
		Logos[43] = R.drawable.rusmir;
		Logos[44] = R.drawable.rusaone;
		Logos[45] = R.drawable.perviyhd;
		Logos[46] = R.drawable.russian_music_box;
		Logos[47] = R.drawable.discoverychannel;
		Logos[48] = R.drawable.eurosport1;
		Logos[49] = R.drawable.animalplanet;
		Logos[50] = R.drawable.amazinglife;
		Logos[51] = R.drawable.rbk;
		Logos[52] = R.drawable.mcmtop;
		Logos[53] = R.drawable.europaplus;
		Logos[54] = R.drawable.hummorbox;
		Logos[55] = R.drawable.rutv;
		Logos[56] = R.drawable.ruskiyextreme;
		Logos[57] = R.drawable.khl;
		Logos[58] = R.drawable.mezzo;
		Logos[59] = R.drawable.worldfashion;
		Logos[60] = R.drawable.techno24;
		Logos[61] = R.drawable.nationalgeo;
		Logos[62] = R.drawable.tvxxi;
		Logos[63] = R.drawable.domkino;
		Logos[64] = R.drawable.mgm;
		Logos[65] = R.drawable.europasport2;		
		Logos[67] = R.drawable.sport1;
		Logos[68] = R.drawable.stb;
		Logos[69] = R.drawable.oneplusone;
		Logos[70] = R.drawable.twoplustwo;
		Logos[71] = R.drawable.avtoplus;
		Logos[72] = R.drawable.india;
		Logos[73] = R.drawable.otv;
		Logos[74] = R.drawable.boec;
		Logos[75] = R.drawable.nickelodeon;
		Logos[76] = R.drawable.comedytv;
		Logos[77] = R.drawable.shanson;		
		Logos[79] = R.drawable.cartoon;
		Logos[80] = R.drawable.vosmoy;
		Logos[81] = R.drawable.nst;		
		Logos[83] = R.drawable.traceurban;
		Logos[84] = R.drawable.abn_new_iphone;
		Logos[85] = R.drawable.cnbc;
		Logos[86] = R.drawable.bakthi_tv_iphone;
		Logos[87] = R.drawable.etv2;		
		Logos[88] = R.drawable.hmtv;		
		Logos[89] = R.drawable.mega_24;		
		Logos[90] = R.drawable.live_svbc;		
		Logos[91] = R.drawable.aplus;		
		Logos[92] = R.drawable.ntvindia;
		Logos[93] = R.drawable.newsx;		
		Logos[94] = R.drawable.rajnews_tamil;		
		Logos[95] = R.drawable.rakshana;		
		Logos[96] = R.drawable.topper;		
		Logos[97] = R.drawable.fashiontv_usa;		
		Logos[98] = R.drawable.world_fashion;
		Logos[99] = R.drawable.jctv_usa;		
		Logos[100] = R.drawable.smile_of_child;
		Logos[101] = R.drawable.nasatv;
		Logos[102] = R.drawable.cnn;
		Logos[103] = R.drawable.euronews;
		Logos[104] = R.drawable.dojd;
		Logos[105] = R.drawable.france3;
		Logos[106] = R.drawable.bfmtv;
		Logos[107] = R.drawable.france24;
		Logos[108] = R.drawable.itele;
		Logos[109] = R.drawable.euronews;
		Logos[110] = R.drawable.bfmbusiness;
		Logos[111] = R.drawable.artetv;
		Logos[112] = R.drawable.claptv;
		Logos[113] = R.drawable.labelle;
		Logos[114] = R.drawable.weotv;
		Logos[115] = R.drawable.ktotv;
		Logos[116] = R.drawable.france2;
		Logos[117] = R.drawable.france4;
		Logos[118] = R.drawable.d8;
		Logos[119] = R.drawable.gulli;
		Logos[120] = R.drawable.d17;
	
	}
	
}
