package org.galvivio.velammaldigital.showcaseportfolio.fensario;

import org.galvivio.velammaldigital.showcaseportfolio.PortfolioCameraActivity;

/** The art corner camera screen: photos go to store_fensario. */
public class CCFensaRio extends PortfolioCameraActivity {

    public CCFensaRio() {
        super("store_fensario", true, PreviewImagePageFensaRioActivity.class);
    }
}
