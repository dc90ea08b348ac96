/*
 * Reads an offer from XML with the Simple framework, choosing the concrete type from the element
 * name. A brochure element becomes a Brochure and a product element a Product, each read by a new
 * Persister using ApiMatcher.
 */
package com.brivitro.android.entity.converters;

import com.brivitro.android.entity.Brochure;
import com.brivitro.android.entity.Offer;
import com.brivitro.android.entity.Product;
import com.brivitro.android.rest.ApiMatcher;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * A XML converter for offers.
 */
public class OfferConverter implements Converter<Offer> {
	@Override
	public Offer read(InputNode node) throws Exception {
		final Persister serializer = new Persister(new ApiMatcher());
		// The read is non-strict, so XML content without a matching field is ignored. Any other
		// element name fails with IllegalStateException.
		if (node.getName().equals("brochure"))
			return serializer.read(Brochure.class, node, false);
		else if (node.getName().equals("product"))
			return serializer.read(Product.class, node, false);
		else
			throw new IllegalStateException("An offer must be a brochure or a product!");
	}

	@Override
	public void write(OutputNode node, Offer value) {
		// Writing always throws, so this converter supports reading only.
		throw new UnsupportedOperationException("Offers should not be serialised, but brochures or products.");
	}
}
