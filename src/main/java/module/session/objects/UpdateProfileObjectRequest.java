/*
 * Profile update response holding the updated name, phone, gender and birth year, plus an
 * account-disabled flag.
 */
package module.session.objects;

public class UpdateProfileObjectRequest extends RestObjectRequest {

	public static class UpdatedList
	{
		public String userFirstName;
		public String userLastName;
		public String userPhone;
		public int userGender;
		public String userBirthYear;
	}
	public UpdatedList updatedList;
	public boolean accountDisabled;
	
}
