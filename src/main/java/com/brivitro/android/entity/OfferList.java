package com.brivitro.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

/**
 * Holds products and brochures in one list; total is the server-side count and may exceed the list
 * size while paging.
 */
@Root
public class OfferList extends ResourceList<Offer> {
    @Attribute(required = false)
    private long total;

    @ElementListUnion({
            @ElementList(entry="product", type=Product.class, inline=true, required = false, empty=false),
            @ElementList(entry="brochure", type=Brochure.class, inline=true, required = false, empty=false)
    })
    private List<Offer> list;

    public OfferList() {
        list = new ArrayList<>();
        total = 0;
    }

    public OfferList(List<Offer> list, long total) {
        this.list = list;
        this.total = total;
    }

    public OfferList(OfferList source) {
        // TODO: does not actually copy offers
        list = new ArrayList<>(source.getList());
        total = source.getTotal();
    }

    public long getTotal() {
        return total;
    }

    /**
     * True when no further pages are expected; also true when total is absent and stays 0.
     */
    public boolean hasAllOffers() {
        return list.size() >= total;
    }

    /**
     * An empty list takes over the other list object itself, so later changes here also change the
     * source list.
     */
    public void concat(OfferList otherOfferlist) {
        if (list.isEmpty()) {
            list = otherOfferlist.list;
            total = otherOfferlist.total;
        } else {
            addAll(otherOfferlist);
            // Keeps the larger reported total, since pages may report different counts.
            total = Math.max(total, otherOfferlist.total);
        }
    }

    @Override
    public List<Offer> getList() {
        return list;
    }

    /**
     * Inserts an offer at the given position, or appends it if the position is past the end.
     * @param index position where the injected element should be put in the list
     * @param offer the offer to insert into the list
     */
    public void inject(int index, Offer offer) {
        if (index >=size()) {
            add(offer);
        } else {
            add(index, offer);
        }
    }
}
