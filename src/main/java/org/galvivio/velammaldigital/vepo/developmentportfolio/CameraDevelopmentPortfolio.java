package org.galvivio.velammaldigital.vepo.developmentportfolio;

import org.galvivio.velammaldigital.showcaseportfolio.PortfolioCameraActivity;

/** The development portfolio camera screen: photos go to store_developmentportfolio. */
public class CameraDevelopmentPortfolio extends PortfolioCameraActivity {

    public CameraDevelopmentPortfolio() {
        super("store_developmentportfolio", false, PreviewImagePageDevelopmentPortfolioActivity.class);
    }
}
