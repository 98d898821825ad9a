package gdpr2;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the fields by the serialized JSON names above.
 */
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

        // All three fields must be non-null. A missing JSON field makes equals and hashCode throw.
        return companyId.equals(that.companyId)
                && companyName.equals(that.companyName)
                && policyUrl.equals(that.policyUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal objects hash alike.
        int result = companyId.hashCode();
        result = 31 * result + companyName.hashCode();
        result = 31 * result + policyUrl.hashCode();
        return result;
    }

    public String getCompanyId() {
        return companyId;
    }
}
