/*
 * Holds registration request data on top of AbstractIdentityPostData. The two extra values go to
 * Application$BuildConfig.setField with this object, a fixed int and a class looked up from a
 * UserLogoutPostData.decrypt result. userBirthYear is passed only when an invokeStatic call on it
 * returns false, while userGender is always passed.
 */
package module.session.postdata;

import actv8.me.tvwalletsdk.Application$BuildConfig;

class UserRegistrationPostData extends AbstractIdentityPostData {
    public String userBirthYear;
    public int userGender;

    public UserRegistrationPostData(
            AppIdentityPostData appIdentity,
            DeviceInfoPostData device,
            String userMobileNumber,
            String userEmailAddress,
            String userBirthYear,
            int userGender,
            String userFirstName,
            String userLastName
    ){
        super(
                userFirstName,
                userLastName,
                appIdentity,
                userMobileNumber,
                userEmailAddress,
                device
        );

        try {
            // The result is unboxed from Boolean, so a null result throws and no birth-year call
            // is made.
            if (!(Boolean) Application$BuildConfig.invokeStatic(UserLogoutPostData.decrypt(""), -444680114,
                    new Object[]{userBirthYear})) {
                Application$BuildConfig.setField(Application$BuildConfig.resolveClass(UserLogoutPostData.decrypt("")),
                        this, -498893087, userBirthYear);
            }

            Integer gender = userGender;
            Application$BuildConfig.setField(Application$BuildConfig.resolveClass(UserLogoutPostData.decrypt("")),
                    this, -1926641402, gender);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
