/*
 * Builds a DigitalWallet from a message and its owning user, given a class.
 */
package module.session.adapter;

import me.actv8.core.classes.DigitalWallet;
import me.actv8.core.classes.User;

public interface DigitalWalletAdapter {
    DigitalWallet adapt(String message, User owner, Class<?> klass);
}
