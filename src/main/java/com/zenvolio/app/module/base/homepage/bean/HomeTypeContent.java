package com.zenvolio.app.module.base.homepage.bean;

public class HomeTypeContent {
}
