/*
 * Shows the title and subtitle of a call-to-action survey point. The point is passed as a
 * Parcelable in the fragment arguments and read back once the view exists. Besides filling its own
 * text views, it changes the host layout, hiding the top scroll gradient and removing padding from
 * the scroll container.
 */
package com.talsano.surveys.presentation.cta;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.SurveyCtaSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;

public class CtaContentFragment extends ContentFragment {
  public static CtaContentFragment newInstance(
    SurveyCtaSurveyPoint surveyPoint
  ) {
    Bundle args = new Bundle();
    // Stored under "cta_point"; getSurveyPoint reads the same key.
    args.putParcelable("cta_point", surveyPoint);

    CtaContentFragment fragment = new CtaContentFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    View view = inflater.inflate(
      R.layout.fragment_content_cta,
      container,
      false
    );
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    TextView title = view.findViewById(R.id.title);
    TextView subtitle = view.findViewById(R.id.subtitle);

    // These views are looked up from the root view, not from this fragment's layout, because they
    // belong to the surrounding container. The changes persist beyond this fragment.
    view.getRootView().findViewById(R.id.talsano_scroll_top_gradient_overlay).setVisibility(View.GONE);
    view.getRootView().findViewById(R.id.talsano_scroll_container).setPadding(0, 0, 0, 0);
    SurveyCtaSurveyPoint surveyPoint = getSurveyPoint();

    // The point's description becomes the title and its content becomes the subtitle.
    title.setText(surveyPoint.description);
    subtitle.setText(surveyPoint.content);
  }

  private SurveyCtaSurveyPoint getSurveyPoint() {
    return getArguments().getParcelable("cta_point");
  }

  /**
   * Uses getView, so it must run after the view is created. Both texts take the primary text
   * colour.
   */
  @Override
  protected void applyColorScheme(ThemeColorScheme colorScheme) {
    TextView title = getView().findViewById(R.id.title);
    TextView subtitle = getView().findViewById(R.id.subtitle);

    title.setTextColor(colorScheme.textPrimary);
    subtitle.setTextColor(colorScheme.textPrimary);
  }
}
