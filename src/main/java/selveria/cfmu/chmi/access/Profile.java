package selveria.cfmu.chmi.access;

import selveria.cfmu.common.iem.UserRole;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in user: name, role, role description, domain and the rights the access managers
 * read.
 */
public class Profile {

    private final String userName;
    private final String role;
    private final UserRole roleDescription;
    private final String domain;
    private final Set<String> rights;

    /**
     * @param roleDescription may be null
     * @param rights the names of the user's rights
     */
    public Profile(String userName, String role, UserRole roleDescription, String domain, Set<String> rights) {
        this.userName = userName;
        this.role = role;
        this.roleDescription = roleDescription;
        this.domain = domain;
        // The rights are copied, so later changes to the caller's set do not alter them. A null
        // set throws NullPointerException here.
        this.rights = Collections.unmodifiableSet(new HashSet<String>(rights));
    }

    public String getUserName() {
        return userName;
    }

    public String getRole() {
        return role;
    }

    /**
     * @return the role with its description, or null
     */
    public UserRole getRoleDescription() {
        return roleDescription;
    }

    public String getDomain() {
        return domain;
    }

    public boolean hasRight(String right) {
        // This is an exact, case-sensitive match on the right's name.
        return rights.contains(right);
    }
}
