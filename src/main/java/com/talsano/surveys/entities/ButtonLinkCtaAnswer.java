/*
 * Deserialized only for CTA buttons whose type is "link"; link holds the target.
 */
package com.talsano.surveys.entities;

/**
 * A call-to-action button that opens a link.
 */
public class ButtonLinkCtaAnswer extends SurveyCtaParameters {
    public String link;
}
