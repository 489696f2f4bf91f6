// Stand-in for the Like Button library's listener for like / unlike taps.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
