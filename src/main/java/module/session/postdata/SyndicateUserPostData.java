/*
 * Builds an identity request with alternate credentials plus birth year, gender code and uid.
 */
package module.session.postdata;

import android.text.TextUtils;

@SuppressWarnings("WeakerAccess")
public class SyndicateUserPostData extends AbstractIdentityPostData {

    public String userBirthYear;
    public int userGender;
    public String uid;

    public SyndicateUserPostData(AppIdentityPostData appIdentity, DeviceInfoPostData deviceInf, String altIdentifier, String altAccessToken, String birthYear, int gender, String identifier, String accessToken, String uid) {
        super(identifier, accessToken, appIdentity, altIdentifier, altAccessToken, deviceInf);
        // A null or empty birth year leaves userBirthYear null, because TextUtils.isEmpty treats
        // both cases alike.
        if( !TextUtils.isEmpty(birthYear) ) userBirthYear = birthYear;
        userGender = gender;
        this.uid = uid;
    }

}
