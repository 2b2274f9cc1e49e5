/*
 * Holds a profile response: AllUserDetails carries email, gender, birth date and year, login
 * method, and two integer status fields.
 */
package module.session.objects;

public class GetProfileObjectRequest extends RestObjectRequest{

    public AllUserDetails allUserDetails;

    public static class AllUserDetails{
        public String userBirthDate;
        public String userEmail;
        public String userGender;
        public String loginMethod;
        public String userBirthYear;
        public int status;
        public int userIsActive;
    }
}
