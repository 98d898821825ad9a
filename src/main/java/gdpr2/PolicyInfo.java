/*
 * Gson fills the three fields from the JSON keys named in the annotations. Two instances are equal
 * when all three fields match, with null matching null, and hashCode agrees with equals.
 */
package gdpr2;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PolicyInfo {
    @SerializedName("company_id")
    private String companyId;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("policy_url")
    private String policyUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PolicyInfo that = (PolicyInfo) o;

        // Any of the three fields may be null when its JSON field is missing.
        return Objects.equals(companyId, that.companyId)
                && Objects.equals(companyName, that.companyName)
                && Objects.equals(policyUrl, that.policyUrl);
    }

    @Override
    public int hashCode() {
        // Gives 31 * (31 * h1 + h2) + h3, with a null field counting as 0, so swapping values
        // between fields changes the hash.
        int result = Objects.hashCode(companyId);
        result = 31 * result + Objects.hashCode(companyName);
        result = 31 * result + Objects.hashCode(policyUrl);
        return result;
    }

    public String getCompanyId() {
        return companyId;
    }
}
