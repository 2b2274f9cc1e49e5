/*
 * Holds a catch-history response and turns it into a DigitalWallet. adapt chooses either the
 * catch-history items or the pending items by comparing walletType, ignoring case, with a string
 * from GetPromotionObjectRequest.decrypt. It then converts each PromotionObject into a
 * DigitalOffer of the requested class. Each item's instances become extra offers copied from that
 * parent offer, each with its own wallet-added date and one-time redeem code. Full offers and
 * their light forms are appended in the same order to the wallet's two lists.
 */
package module.session.objects;

import com.google.gson.annotations.Expose;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.actv8.core.classes.DigitalOffer;
import me.actv8.core.classes.DigitalOfferLight;
import me.actv8.core.classes.DigitalWallet;
import me.actv8.core.classes.User;

import module.session.adapter.DigitalWalletAdapter;

/**
 * Catch History Request Object
 */
public class GetCatchHistoryObjectRequest extends RestObjectRequest implements DigitalWalletAdapter {
    /**
     * Must be non-null before any getter or setCatchHistory is used, because they read its fields
     * directly.
     */
    @Expose public CatchHistory catchHistory;

    /**
     * Catch History  Class
     */
    public class CatchHistory{
        private List<PromotionObject> items;
        /**
         * The offset and the total item count both arrive as strings, not numbers.
         */
        private String currentOffset;
        private String totalNumberOfItems;
    }

    /**
     * Get Catch History
     */
    public List<PromotionObject> getCatchHistory(){   return catchHistory.items;    }

    /**
     * Get Current Offset
     */
    public String getCurrentOffset(){   return catchHistory.currentOffset;    }

    public String getTotalNumberOfItems(){   return catchHistory.totalNumberOfItems; }

    /**
     * Set Catch History
     */
    public void setCatchHistory(ArrayList<PromotionObject> catchHistory){    this.catchHistory.items = catchHistory;    }

    /**
     * Get Pending Items
     */
    public List<PromotionObject> getPendingItems(){    return pendingItems;    }

    /**
     * Set Pending Items
     */
    public void setPendingItems(ArrayList<PromotionObject> pendingItems){    this.pendingItems = pendingItems;  }

    private List<PromotionObject> pendingItems;


    /**
     * Returns an empty wallet when the chosen list is null. An empty list gives the same result
     * because the loop never runs.
     */
    @Override
    public DigitalWallet adapt(String walletType, User user, Class<?> offerClass) {

        //Get Wallet Data

        List<PromotionObject> newWalletRaw = new ArrayList<>();

        DigitalWallet newWallet = new DigitalWallet(walletType, user);

        // A match selects catch history; any other walletType selects the pending items.
        if(GetPromotionObjectRequest.decrypt("").equalsIgnoreCase(walletType)){
            //CatchHistory
            newWalletRaw = getCatchHistory();
        }
        else{
            //Pending
            newWalletRaw = getPendingItems();
        }

        //If there are no catches
        if(newWalletRaw == null)
            return newWallet;

        //Loop and adapt digital offer
        for (PromotionObject walletObject : newWalletRaw) {

            DigitalOffer offer = null;

            // An exception for one item, including a failed newInstance, is printed and ends that
            // item's remaining work. Offers already added for it stay in the wallet, and the loop
            // moves on to the next item.
            try {
                offer = walletObject.adapt(offerClass);

                newWallet.offers.add(offer);

                //Using light object for List Adapters
                newWallet.offersLight.add(offer.getOfferInfoLight());

                //adapt the Instances into Offer Objects
                if(walletObject.getInstances() != null && !walletObject.getInstances().isEmpty()){
                    List<PromotionObject> duplicateEntries = walletObject.getInstances();


                    for(PromotionObject duplicate : duplicateEntries){

                        // offerClass needs a no-argument constructor and must be a DigitalOffer
                        // subtype; otherwise the outer catch drops this and every later instance
                        // of the item.
                        DigitalOffer duplicateOffer = (DigitalOffer) offerClass.newInstance();
                        duplicateOffer.setOfferInfoLight(new DigitalOfferLight());

                        //Lets Copy the Offer Info
                        duplicateOffer.copyOffer(offer);

                        //Fix Light Offer
                        duplicateOffer.getOfferInfoLight().setHeaders(offer.getOfferInfoLight().getHeaders());
                        duplicateOffer.getOfferInfoLight().setTitle(offer.getOfferInfoLight().getTitle());
                        duplicateOffer.getOfferInfoLight().setOfferId(offer.getOfferInfoLight().getOfferId());
                        // The subtitle takes the parent's promoFrom value, not its subtitle.
                        duplicateOffer.getOfferInfoLight().setSubTitle(offer.getOfferInfoLight().getPromoFrom());
                        duplicateOffer.getOfferInfoLight().setThumbnailUrl(offer.getOfferInfoLight().getThumbnailUrl());
                        duplicateOffer.getOfferInfoLight().setExpiredDate(offer.getOfferInfoLight().getExpiredDate());
                        duplicateOffer.getOfferInfoLight().setExpiredTime(offer.getOfferInfoLight().getExpiredTime());
                        duplicateOffer.getOfferInfoLight().setIssuedTime(offer.getOfferInfoLight().getIssuedTime());
                        duplicateOffer.getOfferInfoLight().setPromoFrom(offer.getOfferInfoLight().getPromoFrom());
                        duplicateOffer.getOfferInfoLight().setFromImg(offer.getOfferInfoLight().getFromImg());
                        duplicateOffer.getOfferInfoLight().setNetworkImg(offer.getOfferInfoLight().getNetworkImg());
                        duplicateOffer.getOfferInfoLight().setBrand(offer.getOfferInfoLight().getBrand());
                        duplicateOffer.getOfferInfoLight().setSeen(offer.getOfferInfoLight().isSeen());

                        // Status follows the parent offer's redemption state (1 redeemed, 0 not),
                        // not the duplicate's.
                        if(offer.isRedeemed()) {
                            duplicateOffer.getOfferInfoLight().setStatus(1);
                        }
                        else {
                            duplicateOffer.getOfferInfoLight().setStatus(0);
                        }

                        //Lets Set Dates
                        SimpleDateFormat format = new SimpleDateFormat(GetPromotionObjectRequest.decrypt(""));
                        // format reads the incoming date and formatToBeDisplayed writes the
                        // display text. Both patterns come from decrypt, and both are built again
                        // for each duplicate.
                        SimpleDateFormat formatToBeDisplayed = new SimpleDateFormat(GetPromotionObjectRequest.decrypt(""));


                        Date tmpTime;
                        try {
                            // A null or empty added date skips this block, so this code sets no
                            // date fields.
                            if(duplicate.getPromotionWalletAddedDate() != null && !duplicate.getPromotionWalletAddedDate().isEmpty()){


                                // A matching value is read as epoch milliseconds; "1000", for
                                // example, becomes one second after the epoch. A
                                // NumberFormatException from parseLong is not caught here, so it
                                // reaches the outer catch.
                                if(duplicate.getPromotionWalletAddedDate().matches(GetPromotionObjectRequest.decrypt(""))){
                                    long timeLong = Long.parseLong(duplicate.getPromotionWalletAddedDate());
                                    tmpTime = new Date(timeLong);
                                }
                                else {
                                    // Any value that does not match is parsed with format; a
                                    // failure jumps to the ParseException catch.
                                    tmpTime = format.parse(duplicate.getPromotionWalletAddedDate());
                                }

                                // The raw string is kept on both the offer and its light form,
                                // next to the formatted display date and the millisecond value.
                                duplicateOffer.setPromoWalletAddedDate(duplicate.getPromotionWalletAddedDate());
                                duplicateOffer.getOfferInfoLight().setPromotionDateAdded(formatToBeDisplayed.format(tmpTime));

                                duplicateOffer.getOfferInfoLight().setPromotionWalletAddedDate(tmpTime.getTime());
                                duplicateOffer.getOfferInfoLight().setPromoWalletAddedDate(duplicate.getPromotionWalletAddedDate());
                            }


                        }
                        catch(ParseException e){
                            e.printStackTrace();
                            // Because parsing failed before the setters above ran, only the
                            // millisecond date is set, to 0; the raw and display dates stay unset.
                            duplicateOffer.getOfferInfoLight().setPromotionWalletAddedDate(0L);
                        }

                        // Each duplicate gets its own one-time redeem code instead of the
                        // parent's.
                        duplicateOffer.setUpc(duplicate.getOneTimeRedeemCode());

                        // Duplicates come right after their parent, in instance order, in both
                        // lists.
                        newWallet.offers.add(duplicateOffer);
                        newWallet.offersLight.add(duplicateOffer.getOfferInfoLight());
                    }
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return newWallet;
    }

}
