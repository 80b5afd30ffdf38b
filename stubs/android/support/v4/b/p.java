// Stand-in for the support library's Fragment (obfuscated android.support.v4.b.p): hands on to android.app.Fragment
// and turns the framework's callbacks into the names the app's fragments override.
package android.support.v4.b;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class p extends Fragment {

	public p() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		a(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		t();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		v();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		c();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		a(requestCode, resultCode, data);
	}

	// attached to the host
	public void a(Context context) {
	}

	// created
	public void a(Bundle savedInstanceState) {
	}

	// the fragment's view; none by default
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	// resumed
	public void t() {
	}

	// destroyed
	public void v() {
	}

	// detached from the host
	public void c() {
	}

	// result of an activity this fragment started
	public void a(int requestCode, int resultCode, Intent data) {
	}

	// permission result: declared for the app's override; nothing hands results to it
	public void a(int requestCode, String[] permissions, int[] grantResults) {
	}

	// the host activity, as a Context
	public final Context j() {
		return getActivity();
	}

	// the host activity
	public final Activity k() {
		return getActivity();
	}

	// the manager of this fragment's own fragments
	public final u m() {
		return new u(getChildFragmentManager());
	}

	public final Bundle i() {
		return getArguments();
	}

	public void g(Bundle args) {
		setArguments(args);
	}

	public final String h() {
		return getTag();
	}

	public final Resources l() {
		return getResources();
	}

	public final String a(int resId) {
		return getString(resId);
	}

	public void a(Intent intent) {
		startActivity(intent);
	}

	public LayoutInflater b(Bundle savedInstanceState) {
		return LayoutInflater.from(getActivity());
	}
}
