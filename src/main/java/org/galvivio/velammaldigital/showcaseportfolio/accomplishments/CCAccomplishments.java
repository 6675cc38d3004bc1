package org.galvivio.velammaldigital.showcaseportfolio.accomplishments;

import org.galvivio.velammaldigital.showcaseportfolio.PortfolioCameraActivity;

/** The accomplishments camera screen: photos go to store_accomplishments. */
public class CCAccomplishments extends PortfolioCameraActivity {

    public CCAccomplishments() {
        super("store_accomplishments", true, PreviewImagePageAccomplishmentActivity.class);
    }
}
