/*
 * Collects a new customer record (name, age, gender, phone, job, address and an identity-card
 * photo) and posts it as a multipart form to a remote endpoint. The photo comes from the gallery,
 * the system camera or the in-app CameraCustom screen. Each source ends up writing a downsampled
 * PNG into the single file `destination1`, which is then shown in `imgKtp` through Glide. On save,
 * every field is checked and the file is Base64-encoded into `fox1`. A worker thread uploads the
 * form and stores the reply in `data`, and a main-thread Handler runs the runnable that reads it.
 * If the caller passed "visit", success opens InputVisitActivity with the created record.
 */
package com.dalsarix.garden;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.gcm.GCMClientManager;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.parser.JsonObjectParse;
import com.dalsarix.garden.tracker.LocationTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputKonsumenActivity extends BaseActivity {
	public static final String TAG = RegistrasiActivity.class.getName();
    private Context ctx;
    private Activity act;
    private String gcmId;
    private RegisterModel rm;
    private DatabaseHandler db;
    
    /**
     * Read from the "fromintent" extra; only the value "visit" changes the flow, making a
     * successful save open InputVisitActivity.
     */
    private String fromintent;
    /**
     * Together with `randno1`, drives the loop in onCreate that picks a photo file name not
     * already on storage.
     */
    private int randno1x;
	private int randno1;
	
	private EditText edNama;
	private EditText edUmur;
	private TextView tvSex;
	private EditText edTlp;
	private EditText edPekerjaan;
	private EditText edAlamat;
	private Button btSave;
	private ImageView imgKtp;
	
	private String imei;
	private String Lat;
	private String Lon;
	private String app_ver;
	private String os;
	private String latlon;
	private String brand;
	private String model;
	/**
	 * Written by the upload thread and read by `handlerRunnable` after `handler.post`; an empty
	 * string is treated as "no reply".
	 */
	private String data="";
    private String nnx="";
    private String nnx1="";
    /**
     * Set to "ok" only when CameraCustom is launched; onResume clears it and reloads the photo,
     * because that screen is started without a result callback.
     */
    private String awaitingCameraResult="";
	private int PICK_FROM_GALLARY = 223;
	private static int RESULT_OPEN_IMG1 = 133;
	/**
	 * Fixed for the life of the activity. Every photo source overwrites this same file, and a
	 * successful save or the back button deletes it.
	 */
	private File destination1;
	/**
	 * Base64 text of the photo file, filled in by the save button just before the upload thread
	 * sends it as the "foto" part.
	 */
	private String fox1="";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery pick. The URI is resolved to a file path when possible, then decoded smaller and
		// rewritten into `destination1`, so later steps only deal with that one file.
		if (requestCode == PICK_FROM_GALLARY) 
		{
		    if (resultCode == RESULT_OK) 
		    {
		        Uri selectedImage = data.getData();

		        // Asks the provider for the legacy DATA column, which holds a filesystem path when
		        // the provider exposes one.
		        String[] filePathColumn = { MediaStore.Images.Media.DATA };
		        Cursor cursor = act.getContentResolver().query(
		                           selectedImage, filePathColumn, null, null, null);
		        cursor.moveToFirst();

		        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		        String filePath = cursor.getString(columnIndex);
		        cursor.close();
		        // When the provider gives no path, the raw stream is copied into `destination1` in
		        // 8 KiB chunks, and that copy is what gets decoded.
		        if (filePath == null) {
		        	// an item with no file path: copy its content to destination1 and decode that
		        	try {
		        		InputStream in = act.getContentResolver().openInputStream(selectedImage);
		        		FileOutputStream fo1 = new FileOutputStream(destination1);
		        		byte[] buffer = new byte[8192];
		        		for (int n; (n = in.read(buffer)) > -1; ) fo1.write(buffer, 0, n);
		        		fo1.close();
		        		in.close();
		        	} catch (Exception e) {
		        		e.printStackTrace();
		        	}
		        	filePath = destination1.getAbsolutePath();
		        }

		        // Decodes at a reduced sample size so a large photo is not loaded at full
		        // resolution.
		        Bitmap yourSelectedImage = decodeSampledBitmapFromResource(filePath, 500, 500);
		         
		        //QUALITY COMRESSED 
		        ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
		        // PNG is lossless, so the quality argument 100 has no effect; the bytes are PNG
		        // even though the file name ends in _ktp.jpg.
		        yourSelectedImage.compress(Bitmap.CompressFormat.PNG, 100, stream1);
		             
		        // The old file is removed before the re-encoded bytes are written over the same
		        // path.
		        if(destination1.exists())
		        	destination1.delete();
		        try {
		        	FileOutputStream fo1 = new FileOutputStream(destination1);
		        	stream1.writeTo(fo1);
		        	fo1.flush();
		        	fo1.close();

		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        
		        // Memory and disk caches are off because the path never changes between picks; a
		        // cached entry would show the previous photo.
		        Glide.with(ctx)
			    	.load(destination1)
			    	.asBitmap()
			        .centerCrop()
			        .skipMemoryCache(true)
			        .diskCacheStrategy(DiskCacheStrategy.NONE)
			        .placeholder(R.drawable.man)
			        .error(R.drawable.man)
			        .into(new BitmapImageViewTarget(imgKtp) {
			            @Override
			            protected void setResource(Bitmap resource) {
			            	try {
			            		imgKtp.setImageBitmap(resource);
			        		} catch (Exception e) {
			        			imgKtp.setImageResource(R.drawable.man);
			        		}
			        }
			    });
		    }
		}else{
			// System camera result. The camera already wrote into `destination1` through
			// EXTRA_OUTPUT, so only the shrink-and-rewrite step is needed here.
			if (requestCode == RESULT_OPEN_IMG1) {
				if (resultCode == RESULT_OK) {
		            try{
		            	
		            	Bitmap yourSelectedImage = decodeSampledBitmapFromResource(destination1.getAbsolutePath(), 500, 500);
		            	
		            	ByteArrayOutputStream stream = new ByteArrayOutputStream();
				        yourSelectedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
				             
				        if(destination1.exists())
				        	destination1.delete();
				        try {
				        	FileOutputStream fo = new FileOutputStream(destination1);
				        	stream.writeTo(fo);
				        	fo.flush();
				        	fo.close();

				        } catch (Exception e) {
				            e.printStackTrace();
				        }
				        
				        Glide.with(ctx)
					    	.load(destination1)
					    	.asBitmap()
					        .centerCrop()
					        .skipMemoryCache(true)
					        .diskCacheStrategy(DiskCacheStrategy.NONE)
					        .placeholder(R.drawable.man)
					        .error(R.drawable.man)
					        .into(new BitmapImageViewTarget(imgKtp) {
					            @Override
					            protected void setResource(Bitmap resource) {
					            	try {
					            		imgKtp.setImageBitmap(resource);
					        		} catch (Exception e) {
					        			imgKtp.setImageResource(R.drawable.man);
					        		}
					        }
					    });
		            }catch(Exception e) {
						// Reached, for example, when the decode returns null and `compress`
						// throws. The alert shows the exception text.
						AlertDialog alertDialog = new AlertDialog.Builder(this).create();
						alertDialog.setTitle("Laporkan Segera");
				    	alertDialog.setMessage("Gunakan Camera Custom "+e.toString());
				    	alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
				    		      new DialogInterface.OnClickListener() {
				    			  	public void onClick(DialogInterface dialog, int which){
				    				  dialog.dismiss();
				    				  
				    			  }
				    	});
				    	alertDialog.show();
					}
				}
			}
		}
	}
	
	/**
	 * Two passes: the first reads only the image bounds into `options`, the second decodes pixels
	 * using the sample size computed from those bounds.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String res, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(res,options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(res,options);
    }
    
    /**
     * Scales against a fixed 500-pixel bound on the longer side. For example, 1200x800 gives
     * 1200/500 = 2.4, which rounds to 2; 900x1700 gives 3.4, which rounds to 3; 600x400 gives 1.2,
     * which rounds to 1, so no downsampling happens.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        float persen=0;
        if(width <= 500 && height <= 500){
            persen = 1;
        }else{
	        if(width>height){
	        	persen = width/(float)500;
	        }else{
	        	persen = height/(float)500;
	        }
        }   
        // BitmapFactory rounds a non-power-of-two sample size down to a power of two, so a result
        // of 3 behaves like 2.
        return Math.round(persen);
    }
    
    /**
     * Wires the form views and picks a fresh photo file. It also attaches the handlers for gender
     * selection, photo source choice and save.
     */
    @Override
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ctx = this;
	    act = this;
	    gcmId = "";
	    
	    db = new DatabaseHandler(ctx);
	    // The stored registration record; its `getKode()` is sent as "idcreated" on upload.
	    rm = db.getRegisterItem();
	    
	    fromintent = getIntent().getStringExtra("fromintent");
		
	    edNama = (EditText) findViewById(R.id.editTextNama);
	    tvSex = (TextView) findViewById(R.id.ViewTextSex);
	    edPekerjaan = (EditText) findViewById(R.id.editTextPekerjaan);
	    edUmur = (EditText) findViewById(R.id.editUmur);
	    imgKtp = (ImageView) findViewById(R.id.imgKtp);
	    edTlp = (EditText) findViewById(R.id.editTlp);
	    btSave = (Button) findViewById(R.id.buttonsave);
	    edAlamat = (EditText) findViewById(R.id.editTextAlamat);
	    
	    tvSex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showSelectDialog(0,"sex");
			}
		});
	    
	    // Repeats until it draws a number whose "<n>_ktp.jpg" is not already under "/.ipm". An
	    // existing file copies the number into `randno1`, which forces another round. Because
	    // `randno1` starts at 0, drawing 0 also forces another round.
	    Random rand = new Random();
     	do{
     		randno1x = rand.nextInt((100000000)) ;
     		destination1 = new File(Environment.getExternalStorageDirectory() + "/.ipm",
 			        randno1x+"_ktp.jpg");
     		if(destination1.exists()){
 				randno1 = randno1x;
 			}
 		}while(randno1==randno1x);
     	// Creates the "/.ipm" directory so the camera or the copy step can write the file.
     	destination1.getParentFile().mkdirs();
	    
     	imgKtp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				// The options are matched by their label text, so renaming an entry in
				// R.array.upload without changing these comparisons disables that option.
				final String[] cmd = getResources().getStringArray(R.array.upload);

				builder.setTitle(R.string.select)
				.setItems(R.array.upload,  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (cmd[which].equalsIgnoreCase("Pilih Foto")) {
							Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, PICK_FROM_GALLARY); 
						} else if (cmd[which].equalsIgnoreCase("Kamera Kustom")) {
							// Must be set before launching, so onResume knows to reload
							// `destination1` when CameraCustom returns.
							awaitingCameraResult = "ok";
							
							Intent intent = new Intent(ctx, CameraCustom.class);
							intent.putExtra("frtx", "bck");
							intent.putExtra("go", "1");
							// CameraCustom gets the target path and is expected to write the photo
							// there.
							intent.putExtra("des", destination1.getPath());
							startActivity(intent);
							
						} else if (cmd[which].equalsIgnoreCase("Upload Foto")) {
							Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// Tells the system camera to write straight into `destination1`
							// instead of returning a thumbnail.
							imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(destination1));
							// Launches only if some app can handle the capture intent; otherwise
							// the tap does nothing.
							if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
								startActivityForResult(imageCaptureIntent,
										RESULT_OPEN_IMG1);
							}
						}
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		
	    btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// All checks run with no early exit, so every empty field gets its own error
				// marker in a single tap.
				int empty=0;
				
				if(edNama.getText().toString().replaceAll("\\s+", "").equalsIgnoreCase("")){
					edNama.setError(getText(R.string.edittext_empty));
					empty=1;
				}
				if(edUmur.getText().toString().replaceAll("\\s+", "").equalsIgnoreCase("")){
					edUmur.setError(getText(R.string.edittext_empty));
					empty=1;
				}
				// "Pilih" is the gender view's unselected text; showSelectDialog replaces it and
				// clears the error.
				if(tvSex.getText().toString().equalsIgnoreCase("Pilih")){
					tvSex.setError(getText(R.string.select_empty));
					empty=1;
				}
				if(edTlp.getText().toString().replaceAll("\\s+", "").equalsIgnoreCase("")){
					edTlp.setError(getText(R.string.edittext_empty));
					empty=1;
				}
				if(edAlamat.getText().toString().replaceAll("\\s+", "").equalsIgnoreCase("")){
					edAlamat.setError(getText(R.string.edittext_empty));
					empty=1;
				}
				if(edPekerjaan.getText().toString().replaceAll("\\s+", "").equalsIgnoreCase("")){
					edPekerjaan.setError(getText(R.string.edittext_empty));
					empty=1;
				}
				// A missing photo file blocks saving. When the file exists, its whole content is
				// read and encoded here on the main thread.
				if(!destination1.exists()){
					fox1="";
					empty=1;
					Toast.makeText(ctx,"Masukan Foto KTP Terlebih Dahulu", Toast.LENGTH_LONG).show();
				}else{
					try {
						InputStream inputStream = new FileInputStream(destination1);
						byte[] bytes;
						// 10 MiB read buffer; the file is streamed into `baos`, so larger files
						// still read fully, just in more passes.
						byte[] buffer = new byte[10*1024*1024];
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int numRead = 0;
						while ((numRead = inputStream.read(buffer)) > -1) {
						    baos.write(buffer, 0, numRead);
						}
						inputStream.close();
						bytes = baos.toByteArray();

						// NO_WRAP keeps the Base64 on one line with no newlines inside the form
						// value.
						fox1 = Base64.encodeToString(bytes, Base64.NO_WRAP);
					} catch (IOException e) {
						e.printStackTrace();
						fox1="";
						empty=1;
						Toast.makeText(ctx,"Masukan Foto KTP Terlebih Dahulu ", Toast.LENGTH_LONG).show();
					}
				}
				
				if(empty == 1){
					Toast.makeText(ctx, R.string.empty,Toast.LENGTH_SHORT).show();
				}else{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);

					alertDialogBuilder.setTitle("Perhatian")
							.setMessage("Pastikan Data Konsumen Yang Anda Masukan Telah Benar")
							.setCancelable(false)
							.setPositiveButton("Lanjut",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										// Non-cancelable progress dialog, dismissed only by
										// `handlerRunnable` once the worker has posted back.
										final ProgressDialog progressDialog = new ProgressDialog(ctx);
										progressDialog.setMessage("Proses ...");
										progressDialog.setCancelable(false);
										progressDialog.show();
										
										// Created inside a click callback, so it is bound to the
										// main thread; the posted runnable can touch views and
										// start activities.
										final Handler handler = new Handler();
								    	final Runnable handlerRunnable = new Runnable() {
								    		@Override
								    		public void run() {
								    			progressDialog.dismiss();
								    			// Only a truly empty string lands here. A caught
								    			// exception leaves its message in `data`, which goes
								    			// to the parse branch and is shown as the result
								    			// text.
								    			if(data.equalsIgnoreCase("")){
								    				Toast.makeText(ctx, R.string.login_failed, Toast.LENGTH_SHORT).show();
								    			}else{
								    				// Sets a static flag on KonsumenActivity as soon as
								    				// any non-empty reply arrives, whether or not the
								    				// result is OK.
								    				KonsumenActivity.ref = true;
								    				JsonObjectParse jParser = new JsonObjectParse();
								    				// The reply is JSON whose result field must equal
								    				// "OK" (any case). Any other result text is shown in
								    				// a toast and the form stays open.
								    				if (jParser.getResult(data).equalsIgnoreCase("OK")) {
								    					Toast.makeText(ctx, "Sukses Terkirim", Toast.LENGTH_LONG).show();
								    					if(destination1.exists()){
								    		        		destination1.delete();
								    					}
								    					// The "message" field holds a JSON array serialized
								    					// as a string. Its first element supplies the new
								    					// customer's id, code and details for the visit
								    					// screen; the time, coordinate and note extras start
								    					// empty.
								    					if(fromintent.equalsIgnoreCase("visit")){
								    						try {
																JSONObject json = new JSONObject(data);
																JSONArray jsonarray = new JSONArray(json.getString("message"));
																Intent intx = new Intent(ctx, InputVisitActivity.class);
																intx.putExtra("idvisit", "");
																intx.putExtra("id", jsonarray.getJSONObject(0).getString("id"));
																intx.putExtra("kode", jsonarray.getJSONObject(0).getString("kode"));
																intx.putExtra("nama", jsonarray.getJSONObject(0).getString("nama"));
																intx.putExtra("umur", jsonarray.getJSONObject(0).getString("umur"));
																intx.putExtra("tlp", jsonarray.getJSONObject(0).getString("tlp"));
																intx.putExtra("alamat", jsonarray.getJSONObject(0).getString("alamat"));
																intx.putExtra("gender", jsonarray.getJSONObject(0).getString("jeniskelamin"));
																intx.putExtra("pekerjaan", jsonarray.getJSONObject(0).getString("pekerjaan"));
																intx.putExtra("jamawal", "");
																intx.putExtra("jamakhir", "");
																intx.putExtra("koordinatawal", "");
																intx.putExtra("koordinatakhir", "");
																intx.putExtra("catatan", "");
																startActivity(intx);
															} catch (JSONException e) {
															}
								    					}
								    					// Runs on every OK reply, even when parsing for the
								    					// visit hand-off fails, because that JSONException
								    					// is caught silently.
								    					finish();
								    				} else {
								    					Toast.makeText(ctx, jParser.getResult(data), Toast.LENGTH_SHORT).show();
								    				}
								    			}
								    		}
								    	};
								    	// The network call runs off the main thread. The form
								    	// texts are read from this thread, after the confirm
								    	// dialog has closed.
								    	Thread thread = new Thread(new Runnable() {
											public void run() {
												try {
													HttpClient client = new HttpClient("https://apps.konsumen-api.example/Apirs/addKonsumen");
													client.connectForMultipart();
													client.addFormPart("idcreated", rm.getKode());
													client.addFormPart("nama", edNama.getText().toString());
													client.addFormPart("umur", edUmur.getText().toString());
													client.addFormPart("gender", tvSex.getText().toString());
													client.addFormPart("tlp", edTlp.getText().toString());
													client.addFormPart("pekerjaan", edPekerjaan.getText().toString());
													client.addFormPart("alamat", edAlamat.getText().toString());
													client.addFormPart("foto", fox1);
													client.finishMultipart();
													// The response is kept as text for the runnable to
													// parse; the multipart parts are sent in the order
													// they are added.
													data = client.getResponse().toString();
												} catch (Exception e) {
													data = e.toString();
												}
												// Posted whether the request succeeded or threw, so
												// the progress dialog is always dismissed.
												handler.post(handlerRunnable);
											}
								    	});
								    	
								    	thread.start();
									}
								})
								.setNegativeButton("Batal",  new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
									}
								});
							AlertDialog alertDialog = alertDialogBuilder.create();	
							alertDialog.show();
				}
			}
		});
	}
	
	/**
	 * Only `from` equal to "sex" adds items; any other value shows a dialog with no items.
	 * Choosing an entry writes its label into `tvSex`.
	 */
	private void showSelectDialog(final int position, final String from) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

		if(from.equalsIgnoreCase("sex")){
			final String[] cmd = getResources().getStringArray(R.array.sex_arrays);

			builder.setTitle(R.string.select)
					.setItems(R.array.sex_arrays,  new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							tvSex.setText(cmd[which]);
							tvSex.setError(null);
						}
					});
		}
		
		AlertDialog alert = builder.create();
		alert.show();
	}
  /**
   * Fills the device fields (IMEI, coordinates, app version code, OS string, brand, model) and
   * starts push registration; it runs on every onResume.
   */
  private void GetUserDevice()
  {
		  TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(getApplicationContext());
		  LocationTracker tracker = new LocationTracker(getApplicationContext(),act);
	    
	      imei = telephonyInfo.getImeiSIM1();
	      // Coordinates are whatever LocationTracker holds at this moment, turned into text and
	      // joined as "lat,lon" in `latlon`.
	      Lat=String.valueOf(tracker.getLatitude());
	      Lon=String.valueOf(tracker.getLongitude());
	      PackageManager pm = getPackageManager();
	      PackageInfo pi;
	      try {
	          pi = pm.getPackageInfo(getPackageName(), 0);
	          app_ver = String.valueOf(pi.versionCode);
	      } catch (android.content.pm.PackageManager.NameNotFoundException e) {
	          app_ver = "";
	      }
	    
	      os = "ANDROID " + Build.VERSION.RELEASE;
	      latlon = Lat+","+Lon;
	    
	    GCMClientManager pushClientManager = new GCMClientManager(this);
	    // Registration reports back later through these callbacks, so `gcmId` can still be ""
	    // right after this method returns.
	    pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
			@Override
			public void onSuccess(String registrationId, boolean isNewRegistration) {
				gcmId = registrationId;
			}
	      
			@Override
			public void onFailure(String ex) {
				super.onFailure(ex);
				gcmId = "";
			}
	    });
	    brand=telephonyInfo.getManufacturer();
	    model=telephonyInfo.getModel();
  };
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.register, menu);
		return true;
	}
	
	/**
	 * Reuses the shared help layout: the confirm button is hidden and the cancel button becomes a
	 * close button.
	 */
	private void helpRegisterDialog() {
		final Dialog dialog = new Dialog(this);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.dialog_help_register);
	    
	    TextView yes = (TextView) dialog.findViewById(R.id.buttonYes);
	    yes.setVisibility(View.GONE);
	    TextView cancel = (TextView) dialog.findViewById(R.id.buttonCancel);
	    cancel.setText(R.string.close);
	    cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	    dialog.show();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Only the help item is handled here; every item still goes on to the superclass.
		if(menuItem.getItemId() == R.id.helpRegister){
			helpRegisterDialog();
		}

		return super.onOptionsItemSelected(menuItem);
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_input_konsumen;
	}
	
	/**
	 * Refreshes the device info on every resume, then reloads the photo if CameraCustom was
	 * launched, because that screen gives no result callback.
	 */
	@Override
    protected void onResume() {
		super.onResume();
		
		GetUserDevice();
		
		if(awaitingCameraResult.equalsIgnoreCase("ok")){
			awaitingCameraResult="";
			// Same no-cache Glide load as the result handlers, so the image CameraCustom just
			// wrote replaces any earlier one at that path.
			Glide.with(ctx)
	    	.load(destination1)
	    	.asBitmap()
	        .centerCrop()
	        .skipMemoryCache(true)
	        .diskCacheStrategy(DiskCacheStrategy.NONE)
	        .placeholder(R.drawable.man)
	        .error(R.drawable.man)
	        .into(new BitmapImageViewTarget(imgKtp) {
	            @Override
	            protected void setResource(Bitmap resource) {
	            	try {
	            		imgKtp.setImageBitmap(resource);
	        		} catch (Exception e) {
	        			imgKtp.setImageResource(R.drawable.man);
	        		}
	        }
	    });
		}
    }

    /**
     * Deletes the unsaved photo file on leaving, so abandoned forms do not leave files under
     * "/.ipm".
     */
    @Override
    public void onBackPressed() {
            finish();
            if(destination1.exists()){
        		destination1.delete();
			}
    }
}
