/*
 * Runs a Loader off the main thread and relays its progress and completion back to it.
 * doInBackground calls prepare, setProgressInterface and execute in that order, because the
 * loader's progress reporting needs the interface set. onPostExecute hands the result to
 * deliverDataAllDone.
 */
package se.pelsarix.appinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class AsyncLoader extends AsyncTask<String, Integer, String> implements ProgressInterface {

	private Loader loader;
	private Context context;
	private ProgressDialog progressDialog;

	public AsyncLoader(Context context, Loader loader) {
		this.context = context;
		this.loader = loader;
	}

	@Override
	public String doInBackground(String... params) {

		long total1 = System.nanoTime();

		loader.prepare();
		loader.setProgressInterface(this);
		loader.execute();


		long total2 = System.nanoTime();
		// Whole seconds by integer division: 2,700,000,000 ns prints 2.
		long total = (total2 - total1) / 1000000000L;
		System.out.println("TOTAL TID: " + total);
		return "done! :)";
	}


	@Override
	public void onPostExecute(String s) {
		loader.deliverDataAllDone(s);
	}


	@Override
	public void onProgressUpdate(Integer... progress) {
		loader.deliverDataDone(progress);
	}

	@Override
	public void loadingProgress(int total_range, int current) {
		float a = (float)current / (float)total_range * 100;
		System.out.println(a);
		// Called directly rather than through publishProgress, so deliverDataDone runs on the
		// reporting thread; 50 of 200 gives 25.
		onProgressUpdate((int)a);
	}


	/* Unused helpers */
	private void createProgressBar() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("wait until done ..");
		progressDialog.show();
	}

	private void exampleLoading() {
		for (int i = 0; i < 1000; i++) {
			try {
				Thread.sleep(10);
				onProgressUpdate(i);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}



}
