/*
 * Shows the call-to-action button for a survey point and handles its click. A click first submits
 * an answer marked as a CTA success. If the point's parameters are a link, the fragment then opens
 * that link through an ACTION_VIEW intent, or shows a toast when no app can handle it. The point
 * travels in the fragment arguments under "cta_point" and is re-read wherever it is needed.
 */
package com.talsano.surveys.presentation.cta;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.ButtonLinkCtaAnswer;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyCtaSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.base.SubmitFragment;
import com.talsano.surveys.presentation.theming.TalsanoButtonDrawableFactory;

public class CtaSubmitFragment extends SubmitFragment {

  public static CtaSubmitFragment newInstance(final SurveyCtaSurveyPoint surveyPoint) {
    final Bundle bundle = new Bundle();
    bundle.putParcelable("cta_point", surveyPoint);

    final CtaSubmitFragment fragment = new CtaSubmitFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    final View view = inflater.inflate(
      R.layout.fragment_submit_cta,
      container,
      false
    );
    final View button = view.findViewById(R.id.submit_button);
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The answer carries only the ctaSuccess flag.
        final SurveyAnswer answer = new SurveyAnswer();
        answer.ctaSuccess = true;
        submitListener.onSubmit(answer);
        // The answer is submitted before the link action runs, so the submit happens whether or
        // not an app is found for the link.
        triggerCtaAction();
      }
    });

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    final TextView button = view.findViewById(R.id.submit_button);
    final SurveyCtaSurveyPoint surveyPoint = getArguments().getParcelable("cta_point");

    // The label comes from the CTA parameters, which every CTA type must therefore provide.
    button.setText(surveyPoint.ctaParams.getButtonText());
  }

  @Override
  protected void applyColorScheme(ThemeColorScheme colorScheme) {
    TextView submitButton = getView().findViewById(R.id.submit_button);
    submitButton.setTextColor(colorScheme.textAccent);
    submitButton.setBackground(
      TalsanoButtonDrawableFactory.createButtonDrawable(
        requireContext(),
        colorScheme
      )
    );
  }

  /**
   * Only ButtonLinkCtaAnswer parameters trigger an action. Any other type stops after the submit.
   */
  private void triggerCtaAction() {
    SurveyCtaSurveyPoint surveyPoint = getArguments().getParcelable("cta_point");
    if(surveyPoint.ctaParams instanceof ButtonLinkCtaAnswer) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((ButtonLinkCtaAnswer) surveyPoint.ctaParams).link));

      // resolveActivity returns null when no installed app handles the URI. In that case
      // startActivity is never called and the user sees a toast instead.
      if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
        startActivityDelayed(getActivity(), intent);
      } else {
        Toast.makeText(requireContext(), getString(R.string.talsano_error_uri_app_missing), Toast.LENGTH_LONG).show();
      }
    }
  }
  /**
   * Handler() binds to the calling thread's Looper, which here is the thread running the click.
   * The delay is the fragment animation duration plus 100 ms; for example, a 300 ms animation
   * gives 400 ms. The captured activity is used when the delay ends, not looked up again.
   */
  private void startActivityDelayed(FragmentActivity activity, Intent intent) {
    new Handler().postDelayed(
            new Runnable() {
              @Override
              public void run() {
                activity.startActivity(intent);
              }
            },
            100 + activity.getResources().getInteger(R.integer.talsano_fragment_anim_duration)
    );
  }
}
