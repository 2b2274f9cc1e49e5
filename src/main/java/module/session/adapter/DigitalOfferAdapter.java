/*
 * Turns a class into a DigitalOffer. Loading the interface runs begin$, which fills three values.
 * For each value it decrypts strings, resolves a target through Application$BuildConfig, and
 * invokes it with member id 1621925329 and a decrypted argument. It then assigns the result on
 * another resolved target under that value's own field id. The three fields are declared null and
 * are filled only by those assign calls.
 */
package module.session.adapter;

import actv8.me.tvwalletsdk.Application$BuildConfig;

import java.text.SimpleDateFormat;

import me.actv8.core.classes.DigitalOffer;

public interface DigitalOfferAdapter {
    SimpleDateFormat format                 = null;
    SimpleDateFormat formatIssueDate        = null;
    SimpleDateFormat formatToBeDisplayed    = null;
    /**
     * begin$() is not a constant expression, so it runs once when the interface is initialized.
     */
    boolean begin$ = begin$();

    // Runs at class initialization: builds three values and stores each one under its field id.
    static boolean begin$() {
        // The same resolve, invoke and assign order repeats for the issue-date and display values
        // that follow.
        Object target = Application$BuildConfig.resolve(DigitalOfferAdapter$DigitalWalletAdapter.decrypt(""));
        String argument = DigitalOfferAdapter$DigitalWalletAdapter.decrypt("");
        Object value = Application$BuildConfig.invoke(target, 1621925329, new Object[]{argument});
        Application$BuildConfig.assign(Application$BuildConfig.resolve(DigitalOfferAdapter$DigitalWalletAdapter.decrypt("")),
                724737678, value);
        Object issueTarget = Application$BuildConfig.resolve(DigitalOfferAdapter$DigitalWalletAdapter.decrypt(""));
        String issueArgument = DigitalOfferAdapter$DigitalWalletAdapter.decrypt("");
        Object issueValue = Application$BuildConfig.invoke(issueTarget, 1621925329, new Object[]{issueArgument});
        Application$BuildConfig.assign(Application$BuildConfig.resolve(DigitalOfferAdapter$DigitalWalletAdapter.decrypt("")),
                -1418767705, issueValue);
        Object displayTarget = Application$BuildConfig.resolve(DigitalOfferAdapter$DigitalWalletAdapter.decrypt(""));
        String displayArgument = DigitalOfferAdapter$DigitalWalletAdapter.decrypt("");
        Object displayValue = Application$BuildConfig.invoke(displayTarget, 1621925329, new Object[]{displayArgument});
        Application$BuildConfig.assign(Application$BuildConfig.resolve(DigitalOfferAdapter$DigitalWalletAdapter.decrypt("")),
                1222121451, displayValue);
        return true;
    }

    DigitalOffer adapt(Class<?> klass);

}
