/*
 * Turns Android lifecycle, hidden-state, user-visible-hint and window-attach events into single
 * onFragmentShow and onFragmentHide transitions. Most events re-evaluate isFragmentShow, which
 * needs a created view, a true user visible hint, isVisible and a showing parent; mFragmentShow
 * drops repeated calls in the same direction. A show transition calls the subclass's onQueryData
 * and then passes the change on to child BaseFragments, so nested fragments follow their parent.
 * Subclasses supply onFragmentCreate, onInitData and onQueryData, which are called from onCreate,
 * onActivityCreated and each show.
 */
package com.dalrolio.ecg.chatui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalrolio.chatservice.chatui.log.SDKLog;

import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnAttachStateChangeListener {
    private static final String TAG="BaseFragment";
    private static boolean DEBUG= true;

    /**
     * Set once onCreateView runs; isFragmentShow stays false until then.
     */
    private boolean mCreateView=false;
    /**
     * Last reported state, which lets onFragmentShow and onFragmentHide act only on a real change.
     */
    private boolean mFragmentShow=false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInitData();
    }

    protected abstract void onInitData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onFragmentCreate(savedInstanceState);
    }

    protected abstract void onFragmentCreate(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mCreateView=true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        SDKLog.d(TAG,"onResume");

        super.onResume();
        // Shows when every condition holds; otherwise hides only if the fragment is visible, for
        // example when it is visible but its user visible hint is false.
        if(isFragmentShow()){
            onFragmentShow();
        }else if(isVisible()){
            onFragmentHide();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing always hides, whatever the visibility conditions are.
        onFragmentHide();
    }


    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reacts directly to the hidden flag without re-checking isFragmentShow.
        if (hidden) {
            onFragmentHide();
        } else {
            onFragmentShow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFragmentShow()) {
            onFragmentShow();
        } else if (isVisible()) {
            onFragmentHide();
        }
    }

    protected boolean isFragmentShow(){
        return (mCreateView&&getUserVisibleHint()&&isVisible()&&isParentFragmentShow());
    }

    protected boolean isFragmentHide(){
        return !isFragmentShow();
    }

    /**
     * A top-level fragment counts as shown; a parent that is not a BaseFragment counts as hidden,
     * so isFragmentShow is false for BaseFragment children of plain fragments.
     */
    protected boolean isParentFragmentShow(){
        Fragment parent=getParentFragment();
        if(parent==null){
            return true;
        }
        if(parent instanceof BaseFragment){
            return ((BaseFragment)parent).isFragmentShow();
        }
        return false;
    }

    protected boolean isParentFragmentHide(){
        Fragment parent=getParentFragment();
        if(parent==null){
            return false;
        }
        if(parent instanceof BaseFragment){
            return ((BaseFragment)parent).isFragmentHide();
        }
        return true;
    }

    private void dispatchParentFragmentShow(){
        List<Fragment> childFragmentList= getChildFragmentManager().getFragments();
        if(childFragmentList!=null&&!childFragmentList.isEmpty()){
            for(Fragment fragment:childFragmentList){
                // Only children that now pass isFragmentShow are shown; children whose own
                // conditions fail stay hidden.
                if(fragment instanceof BaseFragment){
                    BaseFragment baseFragment=(BaseFragment)fragment;
                    if(baseFragment.isFragmentShow()){
                        baseFragment.onFragmentShow();
                    }
                }
            }
        }
    }
    private void dispatchParentFragmentHide(){
        List<Fragment> childFragmentList= getChildFragmentManager().getFragments();
        if(childFragmentList!=null&&!childFragmentList.isEmpty()){
            for(Fragment fragment:childFragmentList){
                if(fragment instanceof BaseFragment){
                    BaseFragment baseFragment=(BaseFragment)fragment;
                    if(baseFragment.isFragmentHide()){
                        baseFragment.onFragmentHide();
                    }
                }
            }
        }
    }

    protected void onFragmentShow(){
        if(DEBUG){
            SDKLog.d(TAG,"onFragmentShow "+this);
        }
        if(mFragmentShow){
            return;
        }
        // Set before onQueryData, so a show triggered from inside it returns early.
        mFragmentShow=true;
        onQueryData();
        dispatchParentFragmentShow();
    }

    protected void onFragmentHide(){
        if(DEBUG){
            SDKLog.d(TAG,"onFragmentHide "+this);
        }
        if(!mFragmentShow){
            return;
        }
       // Hiding does not query data; it only clears the flag and hides children that now fail
       // isFragmentShow.
       mFragmentShow=false;
        dispatchParentFragmentHide();
    }

    protected abstract void onQueryData();

    @Override
    public void onViewAttachedToWindow(View v) {
        SDKLog.d(TAG,"onViewAttachedToWindow");
        if(isFragmentShow()){
            onFragmentShow();
        }else if(isVisible()){
            onFragmentHide();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

        SDKLog.d(TAG,"onViewDetachedFromWindow");

    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SDKLog.d(TAG,"onViewCreated");
        // Registers for attach events so onViewAttachedToWindow can re-evaluate visibility; a
        // subclass that overrides onViewCreated without calling super loses this.
        view.addOnAttachStateChangeListener(this);
    }

    /**
     * Default hooks that subclasses may override.
     */
    public boolean isSoftKeyBoardShow(){
        return false;
    }

    public void onChoice(boolean isOpen) {

    }

    public void hideExpandView(){

    }

    public void clearState(){

    }

    public void recordState(){

    }

}
