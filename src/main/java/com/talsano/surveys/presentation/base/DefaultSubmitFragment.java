/*
 * Provides the plain submit button for a survey point. Its label is stored in the fragment
 * arguments, and a click reports a submit with no answer object.
 */
package com.talsano.surveys.presentation.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.theming.TalsanoButtonDrawableFactory;

public class DefaultSubmitFragment extends SubmitFragment {
  /**
   * Keeping the text in the arguments Bundle lets the platform restore it when the fragment is
   * recreated. onCreateView reads it back under the same "submit" key.
   */
  public static DefaultSubmitFragment newInstance(String submitText) {
    DefaultSubmitFragment fragment = new DefaultSubmitFragment();
    Bundle b = new Bundle();
    b.putString("submit", submitText);
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    View view = inflater.inflate(
      R.layout.fragment_submit_default,
      container,
      false
    );
    TextView textView = view.findViewById(R.id.submit_button);
    // The debouncing listener wraps the click handler. Submitting passes null, so the submit
    // listener must accept a missing answer.
    textView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          submitListener.onSubmit(null);
        }
      }
    );

    String submitText = getArguments().getString("submit");
    textView.setText(submitText);
    return view;
  }

  /**
   * Reads the button through getView, so this is valid only after onCreateView has returned a
   * view.
   */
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
}
