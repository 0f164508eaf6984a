package org.talvenor.maven.release.scm;

import org.apache.maven.shared.release.scm.ScmTranslator;

/**
 * Translate between public/developer scm urls within the pom,
 * and local scm urls within the monotone database.
 */
public class MonotoneScmTranslator implements ScmTranslator {

    public String translateBranchUrl(String url, String branchName, String branchBase) {
	// Urls starting with "http" (https included) pass through unchanged; any other url is
	// replaced, and branchBase is ignored.
	if(url.startsWith("http")) {
	    return url;
	}

	return "scm:monotone:local://branch/" + branchName;
    }

    public String translateTagUrl(String url, String tag, String tagBase) {
	if(url.startsWith("http")) {
	    return url;
	}

	return "scm:monotone:local://tag/" + tag;
    }

    public String resolveTag(String tag) {
	// Always null; no tag resolution is done.
	return null;
    }

}
