package jp.solveren.android.sdk.model.api.account;

/**
 * The account of the session's user. It is logged in while it has an id.
 */
public final class AccountInfo {
    private String id;
    private String name;
    private String thumbnailUrl;
    private String thumbnailSmallUrl;
    /**
     * REGULAR until the service answers, and again after clear.
     */
    private MemberType memberType = MemberType.REGULAR;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getThumbnailSmallUrl() {
        return thumbnailSmallUrl;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    /**
     * Fills the account with what the service answered for it.
     */
    public void set(String id, String name, String thumbnailUrl, String thumbnailSmallUrl, MemberType memberType) {
        // A null id leaves the account logged out even though the other fields are filled.
        this.id = id;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailSmallUrl = thumbnailSmallUrl;
        // Stored as given, so a null here makes getMemberType return null.
        this.memberType = memberType;
    }

    public boolean isLoggedIn() {
        return id != null;
    }

    public void clear() {
        id = null;
        name = null;
        thumbnailUrl = null;
        thumbnailSmallUrl = null;
        memberType = MemberType.REGULAR;
    }
}
