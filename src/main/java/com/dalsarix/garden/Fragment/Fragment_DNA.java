/*
 * Displays one multiple-choice question from a parcelled UjianModel: the question text, four
 * answer options, two extra radio buttons and an optional picture. Tapping an option updates a
 * per-question counter in the local database through updateRaguUjianOnline, keyed by the question
 * code. The two extra buttons write the fixed strings "yakin" or "ragu" through the same method.
 * The picture comes from a cached file on external storage when present, otherwise from the quiz
 * host. The fragment also holds multipart HTTP submissions: an AsyncTask for one answer, and a
 * dialog whose worker thread stores the reply in the shared data field for a main-thread Handler
 * to act on.
 */
package com.dalsarix.garden.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalsarix.garden.Globals;
import com.dalsarix.garden.HttpClient;
import com.dalsarix.garden.R;
import com.dalsarix.garden.db.DatabaseHandler;
import com.dalsarix.garden.model.RegisterModel;
import com.dalsarix.garden.model.UjianModel;

import java.io.File;

public class Fragment_DNA extends Fragment {
	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	/**
	 * Only touched in onStop, which cancels it if it is still running.
	 */
	private SendJawab sendJawabTask;
	private Context ctx;
	private int position = 0;
	private int jwbSalah = 0;
	/**
	 * Server reply for the summary submission; a worker thread writes it and a Runnable on the
	 * main thread reads it.
	 */
	private String data = "";
	
	/**
	 * Builds the fragment with the question model as its only argument; onCreateView reads it back
	 * under EXTRA_MESSAGE, so the bundle must carry it.
	 */
	public static final Fragment_DNA newInstance(final UjianModel ujian) {
		Fragment_DNA f = new Fragment_DNA();
		Bundle bundle = new Bundle(1);
        bundle.putParcelable(EXTRA_MESSAGE, ujian);
        f.setArguments(bundle);
        return f;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle bundle) {
		
		position = getArguments().getInt("Position");
		// The application context is kept so that the Glide loads and toasts are not tied to the
		// hosting activity instance.
		ctx = getActivity().getApplicationContext();
		final DatabaseHandler dbHandler = new DatabaseHandler(ctx);
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), Globals.fontPathBold);
		final Typeface fontRegular = Typeface.createFromAsset(getActivity().getAssets(), Globals.fontPath);
		final UjianModel um = getArguments().getParcelable(EXTRA_MESSAGE);
		View rootView = inflater.inflate(R.layout.fragment_dna, container, false);
		RelativeLayout layout = (RelativeLayout)rootView.findViewById(R.id.relDnaFrag);
		final ImageView imgV = (ImageView)rootView.findViewById(R.id.imgDnaFrag);
		TextView txtSoal = (TextView)rootView.findViewById(R.id.soalDnaFrag);
		TextView title = (TextView)rootView.findViewById(R.id.keterangan);
		TextView title2 = (TextView)rootView.findViewById(R.id.keterangan2);
		RadioGroup rgA = (RadioGroup)rootView.findViewById(R.id.radioGroupPil);
		RadioGroup rgYakinRagu = (RadioGroup)rootView.findViewById(R.id.radioGroupYakin);
		RadioButton rb1 = (RadioButton)rootView.findViewById(R.id.radioButtonA);
		RadioButton rb2 = (RadioButton)rootView.findViewById(R.id.radioButtonB);
		RadioButton rb3 = (RadioButton)rootView.findViewById(R.id.radioButtonC);
		RadioButton rb4 = (RadioButton)rootView.findViewById(R.id.radioButtonD);
		RadioButton rbYakin = (RadioButton)rootView.findViewById(R.id.radioYakin);
		RadioButton rbRagu = (RadioButton)rootView.findViewById(R.id.radioRagu);
		Button btnOpen = (Button)rootView.findViewById(R.id.refImg);
		
		// The four option handlers differ only in the letter they test. Each one starts from the
		// stored value, where empty means 0 and anything else must parse as a decimal integer. It
		// adds 1 when the tapped letter differs from the key, compared case-insensitively, and
		// writes the result back. For example, a stored "2" with key "C" and a tap on A writes
		// "3".
		rb1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(um.getJwbragu().equalsIgnoreCase("")){
					jwbSalah = 0;
				}else{
					jwbSalah = Integer.parseInt(um.getJwbragu());
				}
				if(!um.getJawaban().equalsIgnoreCase("A")) jwbSalah = jwbSalah + 1;
				dbHandler.updateRaguUjianOnline(String.valueOf(jwbSalah), um.getKodesoal());
				AllCorrect();
			}
		});
		
		rb2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(um.getJwbragu().equalsIgnoreCase("")){
					jwbSalah = 0;
				}else{
					jwbSalah = Integer.parseInt(um.getJwbragu());
				}
				if(!um.getJawaban().equalsIgnoreCase("B")) jwbSalah = jwbSalah + 1;
				dbHandler.updateRaguUjianOnline(String.valueOf(jwbSalah), um.getKodesoal());
				AllCorrect();
			}
		});
		
		rb3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(um.getJwbragu().equalsIgnoreCase("")){
					jwbSalah = 0;
				}else{
					jwbSalah = Integer.parseInt(um.getJwbragu());
				}
				if(!um.getJawaban().equalsIgnoreCase("C")) jwbSalah = jwbSalah + 1;
				dbHandler.updateRaguUjianOnline(String.valueOf(jwbSalah), um.getKodesoal());
				AllCorrect();
			}
		});
		
		rb4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(um.getJwbragu().equalsIgnoreCase("")){
					jwbSalah = 0;
				}else{
					jwbSalah = Integer.parseInt(um.getJwbragu());
				}
				if(!um.getJawaban().equalsIgnoreCase("D")) jwbSalah = jwbSalah + 1;
				dbHandler.updateRaguUjianOnline(String.valueOf(jwbSalah), um.getKodesoal());
				AllCorrect();
			}
		});
		
		// Writes a fixed marker rather than a number into the same per-question field the option
		// handlers use.
		rbYakin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dbHandler.updateRaguUjianOnline("yakin", um.getKodesoal());
				reloadListView(dbHandler, um, "");
			}
		});
		
		rbRagu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dbHandler.updateRaguUjianOnline("ragu", um.getKodesoal());
				reloadListView(dbHandler, um, "");
			}
		});
		
		// Repeats the initial image load on demand, so the user can retry after the remote fetch
		// fell back to the error drawable.
		btnOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pustaka/Ujian");
				// mkdirs is needed because new File(dir, name) points inside a folder that may not
				// exist yet.
				if (!dir.exists() || !dir.isDirectory()) {
					 dir.mkdirs();
				}
				// A cached image is looked up by the name "ft" plus the question code. The remote
				// path from getPicurl is used only when no such file exists.
				String nameFile = "ft"+um.getKodesoal();
				File file = new File(dir, nameFile);
				if(file.exists()){
					Glide.with(ctx).load(file)
					.placeholder(R.drawable.not_available)
					.error(R.drawable.not_available)
					.into(imgV);
			    }else{
			    	Glide.with(ctx).load("http://quiz.example/"+um.getPicurl())
					.placeholder(R.drawable.not_available)
					.error(R.drawable.not_available)
					.into(imgV);
			    }
			}
		});
		
		// An empty picture URL means the question has no image, so the whole image container is
		// hidden.
		if(!um.getPicurl().equalsIgnoreCase("")){
			layout.setVisibility(View.VISIBLE);
			File extStore = Environment.getExternalStorageDirectory();
			File dir = new File(extStore.getAbsolutePath() + "/pustaka/Ujian");
			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdirs();
			}
			String nameFile = "ft"+um.getKodesoal();
			File file = new File(dir, nameFile);
			if(file.exists()){
				Glide.with(ctx).load(file)
				.placeholder(R.drawable.not_available)
				.error(R.drawable.not_available)
				.into(imgV);
			}else{
				Glide.with(ctx).load("http://quiz.example/"+um.getPicurl())
				.placeholder(R.drawable.not_available)
				.error(R.drawable.not_available)
				.into(imgV);
			}
		}else{
			layout.setVisibility(View.GONE);
		}
		
		txtSoal.setTypeface(fontRegular);
		rb1.setTypeface(fontRegular);
		rb2.setTypeface(fontRegular);
		rb3.setTypeface(fontRegular);
		rb4.setTypeface(fontRegular);
		rbYakin.setTypeface(fontRegular);
		rbRagu.setTypeface(fontRegular);
		title.setTypeface(fontRegular);
		
		txtSoal.setText(um.getSoal());
		rb1.setText("A. "+um.getPila());
		rb2.setText("B. "+um.getPilb());
		rb3.setText("C. "+um.getPilc());
		rb4.setText("D. "+um.getPild());
		
		return rootView;
	}
	
	/**
	 * Posts one answer as multipart form data. Its parameters are expected in the order question
	 * code, kodeunik, email, answer, and they are mapped to form fields by index.
	 */
	private class SendJawab extends AsyncTask<String, Void, String> {
    	String dataQ = "";
    	
		@Override
		protected String doInBackground(String... params) {
			 try {
				 	HttpClient httpClient = new HttpClient("http://quiz.example/Apiquiz/jawabTraining/");
				 	httpClient.connectForMultipart();
				 	httpClient.addFormPart("email", params[2]);
				 	httpClient.addFormPart("kodeunik", params[1]);
					httpClient.addFormPart("kodesoal", params[0]);
					httpClient.addFormPart("jawaban", params[3]);
					httpClient.finishMultipart();
					dataQ = httpClient.getResponse().toString();
					
				  } catch (Exception e) {
					  dataQ = "";
				  }
			 return dataQ;
		}
	}
	
	/**
	 * The dialog is not cancelable, so only the close button dismisses it.
	 */
	private void BelajarDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setCancelable(false);
		alertDialog.setTitle("Peringatan");
        alertDialog.setMessage("Jawaban Anda Salah Silahkan Baca Kembali");
        alertDialog.setButton("Tutup", new DialogInterface.OnClickListener() {
		  public void onClick(final DialogInterface dialognow, final int which) {
			  alertDialog.dismiss();
		  }});
        alertDialog.show();
	}
	
	@Override
    public void onStop()
    {
        super.onStop();
        // Cancelling with true interrupts the background thread so the request does not outlive
        // the visible fragment.
        if(sendJawabTask != null && sendJawabTask.getStatus() == AsyncTask.Status.RUNNING){
        	sendJawabTask.cancel(true);
        }
    }
	
	private void AllCorrect() {}
	
	@SuppressWarnings("unused")
	private void FinishDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setCancelable(false);
		alertDialog.setTitle("Peringatan");
        alertDialog.setMessage("Selamat Anda Dapat Menyelesaikan Semua Pertanyaan Latihan Seakrang Anda Dapat Melanjutkan Pekerjaan");
        alertDialog.setButton("Tutup", new DialogInterface.OnClickListener() {
		  public void onClick(final DialogInterface dialog, final int which) {
			  // The registration record is read when the button is tapped, not when the dialog is
			  // built.
			  final RegisterModel rm = new DatabaseHandler(getActivity()).getRegisterItem();
				final ProgressDialog progressBarSubmit = new ProgressDialog(getActivity());
				progressBarSubmit.setMessage("Kirim Data Latihan...");
				progressBarSubmit.setCancelable(false);
				progressBarSubmit.show();
				// The Handler is created inside the click callback and so binds to the main
				// thread's Looper, which lets the Runnable safely dismiss dialogs and show toasts.
				final Handler handler = new Handler();
				 final Runnable handlerRunnable = new Runnable() {
					
					@Override
					public void run() {
						progressBarSubmit.dismiss();
						// An empty reply means the request threw; any non-empty reply other than
						// "ok" (case-insensitive) is a rejection, and the dialog stays open so the
						// user can try again.
						if(data.equalsIgnoreCase("")){
							Toast.makeText(ctx, R.string.http_failed, Toast.LENGTH_SHORT).show();
						}else{
							if(data.equalsIgnoreCase("ok")){
								alertDialog.dismiss();
								getActivity().finish();
							}else{
								Toast.makeText(ctx, "Kirim Data Latihan Gagal Silahkan Coba Kembali Dengan Klik Selesai", Toast.LENGTH_SHORT).show();
							}
						}
					}
				};
			
			
				// Network I/O runs on a plain thread because Android forbids it on the main
				// thread. The thread only stores the reply and hands control back through
				// handler.post.
				new Thread(new Runnable() {
					public void run() {
						 try {
							 HttpClient httpClient = new HttpClient("http://quiz.example/Apiquiz/jawabTrainingDaily/");
								httpClient.connectForMultipart();
								httpClient.addFormPart("email", rm.getEmail());
								httpClient.addFormPart("nama", rm.getNama());
								httpClient.addFormPart("kodeusers", rm.getKode());
								httpClient.finishMultipart();
								data = httpClient.getResponse().toString();
								
						  } catch (Exception e) {
							  data = "";
						  }
						 handler.post(handlerRunnable);
					}
				}).start();
			  
		  }});
        alertDialog.show();
	}
	
	private void reloadListView(final DatabaseHandler dbHandler, final UjianModel umodel, final String not_avail) {
	}
	
	
}
